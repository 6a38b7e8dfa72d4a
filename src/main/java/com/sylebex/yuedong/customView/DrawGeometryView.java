/*
 * Draws a radar chart straight onto the canvas. Four grey polygons form the 25/50/75/100 grid, the
 * figures polygon is outlined and then filled in translucent orange, and the axis names sit just
 * outside the outer ring. Every one of these shapes comes from polygon, so the number of axes
 * always equals data.length. The first axis points straight up and the others are spaced evenly
 * clockwise.
 */
package com.sylebex.yuedong.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Radar chart of a player's figures, each 0 to 100, one axis each, in the order given
 * (rebounds, assists, long shots, penalty, attack).
 */
public class DrawGeometryView extends View {
    private static final String[] NAMES = {"篮板", "助攻", "远投", "罚球", "进攻"};
    private final float[] data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawGeometryView(Context context, float[] data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = data.length;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Keeps 30% of the half-size free for the labels, which sit at 1.2 × radius.
        float radius = Math.min(cx, cy) * 0.7f;
        paint.setTextSize(radius / 6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        for (int ring = 1; ring <= 4; ring++) {
            // radius * ring / 4 places the grid rings at 25%, 50%, 75% and 100% of the full
            // radius. A null values argument keeps every vertex on the ring.
            canvas.drawPath(polygon(cx, cy, radius * ring / 4, null), paint);
        }
        paint.setColor(Color.rgb(255, 140, 0));
        Path figures = polygon(cx, cy, radius, data);
        canvas.drawPath(figures, paint);
        paint.setStyle(Paint.Style.FILL);
        // setColor above reset alpha to full for the outline, so only the fill that follows is
        // translucent. The setColor on the next line makes the labels opaque again.
        paint.setAlpha(100);
        canvas.drawPath(figures, paint);
        paint.setColor(Color.DKGRAY);
        // Only as many names as there are axes are drawn, and never more than the five in NAMES.
        for (int i = 0; i < n && i < NAMES.length; i++) {
            // This is the same angle polygon uses, so each name sits on its own axis: 1.2 × radius
            // out, and shifted left by one text size (radius / 6).
            double angle = -Math.PI / 2 + 2 * Math.PI * i / n;
            canvas.drawText(NAMES[i], cx + (float) Math.cos(angle) * radius * 1.2f - radius / 6,
                    cy + (float) Math.sin(angle) * radius * 1.2f, paint);
        }
    }

    /** The polygon of the axes at radius, each axis scaled by its value / 100 when values are given. */
    private Path polygon(float cx, float cy, float radius, float[] values) {
        Path path = new Path();
        int n = data.length;
        for (int i = 0; i < n; i++) {
            double angle = -Math.PI / 2 + 2 * Math.PI * i / n;
            // Values are clamped to 0–100 before scaling. With radius 200, a value of 50 gives r =
            // 100, and 130 gives the full 200.
            float r = values == null ? radius : radius * Math.max(0, Math.min(100, values[i])) / 100;
            float x = cx + (float) Math.cos(angle) * r;
            float y = cy + (float) Math.sin(angle) * r;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
