package `in`.mtab.android.marutisuzuki.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a gap of the given size in pixels after each item: below it in a vertical list,
 * to its right in a horizontal one.
 */
class MarginDecorator(private val isVertical: Boolean, private val margin: Int) :
        RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        if (isVertical) outRect.bottom = margin else outRect.right = margin
    }
}
