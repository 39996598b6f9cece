package app.ui.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import y2.N_2
import y2.c0_2

class GridSpacingDecoration(val spacing: Int) : N_2() {
    override fun a(outRect: Rect, view: View, parent: RecyclerView, state: c0_2) {
        // If the lookup yields null, position is -1 and column becomes -1.
        val position = RecyclerView.J(view)?.b() ?: -1
        // Two columns. With spacing 16, column 0 gets left 16 and right 8, and column 1 gets left
        // 8 and right 16, so the middle gap is also 16.
        val column = position % 2

        outRect.apply {
            left   = spacing - column *spacing /2
            right  = (column + 1) * spacing /2
            if (position < 2) { // top edge
                top = spacing
            }
            bottom = spacing
        }
    }
}
