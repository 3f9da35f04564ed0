/*
 * Rasterizes a map board drawing into pixels by passing each pixel coordinate to a caller-supplied
 * plotter. The brush size is clamped, and every pixel of a drawn path is widened into a round
 * stamp of that size. A single point, or type 2, becomes one stamp. Other types join consecutive
 * points with Bresenham lines, and type 1 also adds two arrowhead wings at the last point.
 */
package dev.gartenex.client;

import dev.gartenex.operations.SharedMapData;

import java.util.List;
import java.util.function.BiConsumer;

/** Pixel rasterization for map board drawings. */
public final class MapDrawing {
    public static void draw(int type, List<SharedMapData.Point> points,
                            BiConsumer<Integer, Integer> plotter) {
        // The brush width comes from SharedMapData.legacyBrush for the given type.
        draw(type, SharedMapData.legacyBrush(type), points, plotter);
    }

    public static void draw(int type, int brush, List<SharedMapData.Point> points,
                            BiConsumer<Integer, Integer> plotter) {
        // The brush is clamped into the range MIN_BRUSH to MAX_BRUSH, so any out-of-range brush
        // value still draws.
        int size = Math.max(SharedMapData.MIN_BRUSH, Math.min(SharedMapData.MAX_BRUSH, brush));
        BiConsumer<Integer, Integer> stamp = (x, y) -> stamp(x, y, size, plotter);
        if (points.isEmpty()) return;
        // Type 2 stamps only the first point and ignores any others. Any type with one point does
        // the same, since there is no segment to draw.
        if (type == 2 || points.size() == 1) {
            SharedMapData.Point p = points.get(0);
            stamp.accept(p.x(), p.y());
            return;
        }
        for (int i = 1; i < points.size(); i++)
            line(points.get(i - 1).x(), points.get(i - 1).y(),
                    points.get(i).x(), points.get(i).y(), stamp);
        if (type == 1) {
            // Two short wings aligned from the first click to the last click.
            SharedMapData.Point a = points.get(0);
            SharedMapData.Point b = points.get(points.size() - 1);
            double angle = Math.atan2(b.y() - a.y(), b.x() - a.x());
            // Wing length is at least 7 pixels and grows with the brush. With size 10, it is 14.
            // Each wing is turned 0.55 radians from the reversed stroke direction.
            double head = Math.max(7, size * 1.4);
            for (double side : new double[]{-0.55, 0.55}) {
                line(b.x(), b.y(),
                        (int) Math.round(b.x() - head * Math.cos(angle + side)),
                        (int) Math.round(b.y() - head * Math.sin(angle + side)),
                        stamp);
            }
        }
    }

    public static void stamp(int cx, int cy, int size,
                             BiConsumer<Integer, Integer> plotter) {
        // A disc is kept by distance from the box centre. For size 2, min is 0, centre is 0.5 and
        // the radius is 1, so offsets 0 to 1 give all four pixels.
        int min = -(size - 1) / 2;
        double center = min + (size - 1) / 2.0;
        double radius = size / 2.0;
        for (int x = min; x < min + size; x++)
            for (int y = min; y < min + size; y++)
                if ((x - center) * (x - center) + (y - center) * (y - center) <= radius * radius)
                    plotter.accept(cx + x, cy + y);
    }

    private static void line(int x, int y, int ex, int ey,
                             BiConsumer<Integer, Integer> plotter) {
        int dx = Math.abs(ex - x), sx = x < ex ? 1 : -1;
        int dy = -Math.abs(ey - y), sy = y < ey ? 1 : -1;
        int error = dx + dy;
        // Integer Bresenham stepping, capped at 260 plotted pixels per segment.
        for (int i = 0; i < 260; i++) {
            plotter.accept(x, y);
            if (x == ex && y == ey) break;
            int e2 = 2 * error;
            if (e2 >= dy) { error += dy; x += sx; }
            if (e2 <= dx) { error += dx; y += sy; }
        }
    }

    private MapDrawing() {}
}
