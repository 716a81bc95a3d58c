/*
 * Three ways to show an item view moved by dX and dY. In a, the real view is hidden while
 * selected, and a shifted copy is painted onto the canvas in onDraw or onDrawOver, depending on
 * actionState. In b, the view itself is moved through its translation properties, and clearView
 * sets them back to zero. c_2 extends b and, while the view is active, lifts it above every other
 * child. It saves the old elevation in a view tag, which clearView reads back and clears.
 */
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class c {

    static class a implements android.support.v7.widget.a.b {

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY,
                int actionState, boolean isCurrentlyActive) {
            // When actionState is not 2, the copy is drawn here. State 2 draws in onDrawOver
            // instead, so each state paints exactly once.
            if (actionState != 2) {
                a(c, recyclerView, itemView, dX, dY);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View itemView, float dX,
                float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == 2) {
                a(c, recyclerView, itemView, dX, dY);
            }
        }

        @Override
        public void onSelected(View itemView) {
            // Hidden because a() paints its image in its place. clearView shows it again.
            itemView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void clearView(View itemView) {
            itemView.setVisibility(View.VISIBLE);
        }

        private void a(Canvas c, RecyclerView recyclerView, View itemView, float dX,
                float dY) {
            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            c.save();
            c.translate(dX, dY);
            recyclerView.drawChild(c, itemView, 0);
            c.restore();
        }
    }

    static class b implements android.support.v7.widget.a.b {

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY,
                int actionState, boolean isCurrentlyActive) {
            // The view itself moves, so nothing is painted in onDrawOver.
            ViewCompat.setTranslationX(itemView, dX);
            ViewCompat.setTranslationY(itemView, dY);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
                int actionState, boolean isCurrentlyActive) {
        }

        @Override
        public void onSelected(View itemView) {
        }

        @Override
        public void clearView(View itemView) {
            ViewCompat.setTranslationX(itemView, 0.f);
            ViewCompat.setTranslationY(itemView, 0.f);
        }
    }

    static class c_2 extends b {

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY,
                int actionState, boolean isCurrentlyActive) {
            if (isCurrentlyActive) {
                Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
                // The null check raises the elevation only on the first active frame. This keeps
                // later frames from saving the raised value over the original.
                if (tag == null) {
                    Float previousElevation = ViewCompat.getElevation(itemView);
                    // If the other children sit at 2 and 4, this view goes to 5.
                    ViewCompat.setElevation(itemView, 1f + a(recyclerView, itemView));
                    itemView.setTag(R.id.item_touch_helper_previous_elevation, previousElevation);
                }
            }
            super.onDraw(c, recyclerView, itemView, dX, dY, actionState, isCurrentlyActive);
        }

        /**
         * Returns the highest elevation among the other children, starting from 0. With no other
         * child, or none above 0, the result is 0.
         */
        private float a(RecyclerView recyclerView, View itemView) {
            final int childCount = recyclerView.getChildCount();
            float max = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                if (child == itemView) {
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
            return max;
        }

        @Override
        public void clearView(View itemView) {
            final Object tag = itemView
                    .getTag(R.id.item_touch_helper_previous_elevation);
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(itemView, (Float) tag);
            }
            // The tag is cleared in every case, so the next drag saves a fresh value.
            itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
            super.clearView(itemView);
        }
    }

}
