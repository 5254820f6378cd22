/*
 * Item decoration that reserves a gap above every item except the one at adapter position 0 and
 * draws the drawable as a vertical strip at each child's left edge. getItemOffsets sets the top
 * inset to the drawable's intrinsic height. onDraw paints the strip from a top edge down to the
 * list's bottom padding for every visible child except the last. The top edge is the list's top
 * padding, unless tagFromStart names an ImageView inside the first visible child, whose top is
 * then used.
 */
package `in`.mtab.android.marutisuzuki.utils

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class RecyclerDivider(val drawable: Drawable, private val tagFromStart: String? = null, private val tagFromEnd: String? = null) :
        RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            return
        }
        super.getItemOffsets(outRect, view, parent, state)
        outRect.top = drawable.intrinsicHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val top: Int
        val bottom: Int

        top =
            if (tagFromStart == null || parent.childCount == 0) parent.paddingTop else parent.getChildAt(0)
                .findViewWithTag<ImageView>(tagFromStart).top

        bottom = parent.height - parent.paddingBottom

        val childCount = parent.childCount
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val params =
                child.layoutParams as RecyclerView.LayoutParams
            val left = child.left + params.leftMargin
            val right = left + drawable.intrinsicWidth
            drawable.setBounds(left, top, right, bottom)
            drawable.draw(c)
        }
    }
}
