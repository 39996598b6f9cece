package app.ui.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State

class GridSpacingDecoration(val spacing: Int) : ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
        // If the lookup yields null, position is -1 and column becomes -1.
        val position = parent.getChildAdapterPosition(view)
        // As many columns as the grid has. With two columns and spacing 16, column 0 gets left 16
        // and right 8, and column 1 gets left 8 and right 16, so the middle gap is also 16.
        val columns = (parent.layoutManager as GridLayoutManager).spanCount
        val column = position % columns

        outRect.apply {
            left   = spacing - column *spacing /columns
            right  = (column + 1) * spacing /columns
            if (position < columns) { // top edge
                top = spacing
            }
            bottom = spacing
        }
    }
}
