package `in`.mtab.android.marutisuzuki.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a gap of the given size in pixels between items: below each item in a vertical list,
 * to the right of each item in a horizontal one. The last item gets none.
 */
class MarginDecorator(private val isVertical: Boolean, private val margin: Int) :
        RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == state.itemCount - 1) {
            return
        }
        if (isVertical) outRect.bottom = margin else outRect.right = margin
    }
}
