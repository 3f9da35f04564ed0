/*
 * Builds a tactical map editor: a left column of mode buttons, a colour palette, a brush slider
 * and undo and clear buttons, beside a square view of a 128-by-128 map scaled to the screen
 * height. Cursor positions become map pixel points. Point and erase send one point on press, while
 * line and arrow gather points in the drawing list across press, drag and release and then send
 * them as one Draw packet. Every packet carries the session from the opened snapshot, and m_7861_
 * sends a Close for that session. Rendering layers the cached map texture, a preview of the
 * pending stroke, a brush outline under the cursor and the world coordinates of the hovered pixel.
 */
package dev.gartenex.client;

import dev.gartenex.operations.OperationNetwork;
import dev.gartenex.operations.SharedMapData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Tactical map editor. The screen shows the shared map texture; clients submit small draw batches instead of whole maps.
 */
public final class TacticalMapScreen extends Screen {
    private final OperationNetwork.Snapshot opened;
    /**
     * Copied from the snapshot once, so every Draw and the final Close name the same session.
     */
    private final UUID session;
    /**
     * Pending stroke in map pixels, kept across press, drag and release. For an arrow it holds
     * exactly two entries: start and current end.
     */
    private final ArrayList<SharedMapData.Point> drawing = new ArrayList<>();
    private final ArrayList<Button> palette = new ArrayList<>();
    /**
     * kind indexes the modes array in m_7856_ (0 line, 1 arrow, 2 point, 3 erase), and color
     * indexes SharedMapData.COLORS. The layout fields are recomputed by m_7856_ before any input
     * or rendering uses them.
     */
    private int kind, color = 1, left, top, mapX, mapY, mapSize;
    private float scale;
    private boolean dragging;
    /**
     * Static, so a brush size chosen on one screen becomes the starting size of the next screen
     * opened in the same run.
     */
    private static int selectedBrush = 1;
    private int brushSize = selectedBrush;
    private String notice = "";

    public TacticalMapScreen(OperationNetwork.Snapshot snapshot) {
        super(Component.m_237115_("item.gartenex.tactical_map"));
        opened = snapshot;
        session = snapshot.session();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        // m_7856_ can run more than once on the same instance, so old palette buttons are dropped
        // before the new ones are added; otherwise the swatch loop in rendering would pair indexes
        // with stale buttons.
        palette.clear();
        // One map pixel becomes scale screen pixels, chosen so the map fits the height minus 70
        // and clamped to 0.5 through 2.2. Example: a height of 326 gives 256 / 128 = 2.0 and
        // mapSize 256, while a height of 500 clamps to 2.2 and gives mapSize 281.
        scale = Math.max(0.5F, Math.min(2.2F, (f_96544_ - 70) / 128F));
        mapSize = (int) (128 * scale);
        // Centres a block mapSize + 145 wide: the 135-pixel control column, with the map starting
        // at left + 135.
        left = (f_96543_ - mapSize - 145) / 2;
        // The panel is at least 242 tall so the controls, which end at top + 231, still fit when
        // the map is small.
        top = (f_96544_ - Math.max(242, mapSize)) / 2;
        mapX = left + 135;
        mapY = top;
        String[] modes = {"line", "arrow", "point", "erase"};
        for (int index = 0; index < 4; ++index) {
            int mode = index;
            m_142416_(Button.m_253074_(Component.m_237115_("gui.gartenex.map_" + modes[index]),
                            button -> {
                                kind = mode;
                                // Changing mode drops any half-built stroke, so a stroke begun in
                                // one mode is never sent under another.
                                drawing.clear();
                                dragging = false;
                            })
                    .m_252987_(left + 7, top + 14 + index * 22, 116, 20).m_253136_());
        }
        // Five swatches per row. Example: index 7 sits at column 2, row 1, so it lands at left +
        // 54, top + 133.
        for (int index = 0; index < SharedMapData.COLORS.length; ++index) {
            int selected = index;
            // The label is empty because rendering fills the button with the colour swatch.
            Button button = Button.m_253074_(Component.m_237119_(), clicked -> color = selected)
                    .m_252987_(left + 8 + index % 5 * 23, top + 110 + index / 5 * 23, 20, 20).m_253136_();
            button.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.gartenex.map_color_" + index)));
            palette.add(button);
            m_142416_(button);
        }
        // The slider runs from 0 to 1 and maps onto brush sizes 1 through 25. The start value
        // (brushSize - 1) / 24 inverts that, so a size of 13 starts at 0.5.
        m_142416_(new AbstractSliderButton(left + 7, top + 163, 116, 20, Component.m_237110_("gui.gartenex.map_brush", brushSize), (brushSize - 1) / 24D) {
            @Override
            protected void m_5695_() {
                // Only the label follows the slider here; brushSize itself changes in m_5697_
                // below.
                m_93666_(Component.m_237110_("gui.gartenex.map_brush", 1 + (int) Math.round(f_93577_ * 24)));
            }

            @Override
            protected void m_5697_() {
                brushSize = 1 + (int) Math.round(f_93577_ * 24);
                selectedBrush = brushSize;
            }
        });
        // Types 4 and 5 continue after the four drawing modes 0 to 3 and carry no points, but they
        // still send the current color and brushSize.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.gartenex.map_undo"), button -> send(4, List.of()))
                .m_252987_(left + 7, top + 188, 116, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.gartenex.map_clear"), button -> {
                    // Clear is sent only when m_96638_() is true. Otherwise the translated hint is
                    // stored in notice and shown at the bottom of the screen.
                    if (m_96638_()) {
                        send(5, List.of());
                    } else {
                        notice = Component.m_237115_("gui.gartenex.map_clear_shift").getString();
                    }
                })
                .m_252987_(left + 7, top + 211, 116, 20).m_253136_());
    }

    public int brushSize() {
        return brushSize;
    }

    private void send(int type, List<SharedMapData.Point> points) {
        // List.copyOf makes an unmodifiable snapshot, so clearing drawing straight after a send
        // cannot change the packet's points.
        OperationNetwork.CHANNEL.sendToServer(new OperationNetwork.Draw(session, type, color, brushSize, List.copyOf(points)));
    }

    private SharedMapData.Point point(double x, double y) {
        // Screen coordinates are converted to map pixels, then clamped to 0..127 so edge clicks
        // stay on the map. Example: with scale 2, mapX + 9 gives 4 and mapX + 255 gives 127.
        int px = (int) Math.floor((x - mapX) / scale), py = (int) Math.floor((y - mapY) / scale);
        return new SharedMapData.Point(Math.max(0, Math.min(127, px)), Math.max(0, Math.min(127, py)));
    }

    private boolean inside(double x, double y) {
        // Half-open bounds, so mapX + mapSize is already outside.
        return x >= mapX && y >= mapY && x < mapX + mapSize && y < mapY + mapSize;
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        if (button == 0 && inside(x, y)) {
            drawing.clear();
            SharedMapData.Point point = point(x, y);
            // Point (2) and erase (3) act on a single press and never start a drag.
            if (kind >= 2) {
                send(kind, List.of(point));
                return true;
            }
            drawing.add(point);
            if (kind == 1) {
                // An arrow starts with the same point twice so the drag handler always has an
                // index 1 to overwrite with the moving end.
                drawing.add(point);
            }
            dragging = true;
            return true;
        }
        return super.m_6375_(x, y, button);
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        if (dragging && button == 0) {
            SharedMapData.Point next = point(x, y);
            // An arrow keeps only its start and its latest end. A line grows by one point each
            // time the cursor enters a new pixel, with at most 256 points.
            if (kind == 1) {
                drawing.set(1, next);
            } else if (drawing.size() < 256 && !next.equals(drawing.get(drawing.size() - 1))) {
                drawing.add(next);
            }
            return true;
        }
        return super.m_7979_(x, y, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        if (dragging && button == 0) {
            // Runs the drag step once more at the release position so the final pixel is included
            // before the stroke is sent.
            m_7979_(x, y, button, 0, 0);
            send(kind, drawing);
            drawing.clear();
            dragging = false;
            return true;
        }
        return super.m_6348_(x, y, button);
    }

    @Override
    public void m_7861_() {
        // The Close goes out before the superclass call, using the same session as every Draw from
        // this screen.
        OperationNetwork.CHANNEL.sendToServer(new OperationNetwork.Close(session));
        super.m_7861_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        m_280273_(g);
        // Must match the height used for top in m_7856_ so the frame encloses the controls as well
        // as the map.
        int panelHeight = Math.max(242, mapSize);
        g.m_280509_(left - 5, top - 26, mapX + mapSize + 7, top + panelHeight + 25, 0xFF182328);
        g.m_280509_(left - 2, top - 23, mapX + mapSize + 4, top + panelHeight + 22, 0xFF2B3B40);
        g.m_280653_(f_96547_, Component.m_237110_("gui.gartenex.map_team", opened.team()), f_96543_ / 2, top - 17, 0xFFD9E9DF);

        g.m_280509_(mapX - 3, mapY - 3, mapX + mapSize + 3, mapY + mapSize + 3, 0xFF8C987B);
        OperationClient.Cached map = OperationClient.map(opened.map(), opened.team());
        // Until the cached texture for this map and team exists, a flat fill stands in so the
        // frame is never empty.
        if (map != null) {
            g.m_280163_(map.location(), mapX, mapY, 0F, 0F, mapSize, mapSize, mapSize, mapSize);
        } else {
            g.m_280509_(mapX, mapY, mapX + mapSize, mapY + mapSize, 0xFFD0C4A9);
        }
        if (!drawing.isEmpty()) {
            // Translating to the map corner and scaling by scale lets MapDrawing work in map
            // pixels. Each 1-by-1 fill then covers one scaled map pixel, and the bounds check
            // clips anything outside 0..127.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(mapX, mapY, 0F);
            g.m_280168_().m_85841_(scale, scale, 1F);
            MapDrawing.draw(kind, brushSize, drawing, (x, y) -> {
                if (x >= 0 && x < 128 && y >= 0 && y < 128) {
                    g.m_280509_(x, y, x + 1, y + 1, SharedMapData.COLORS[color]);
                }
            });
            g.m_280168_().m_85849_();
        }
        // The brush outline is hidden while a stroke is in progress. Erase shows translucent
        // white; other modes show the chosen colour with its alpha replaced by 0x70.
        if (!dragging && inside(mouseX, mouseY)) {
            SharedMapData.Point cursor = point(mouseX, mouseY);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(mapX, mapY, 0F);
            g.m_280168_().m_85841_(scale, scale, 1F);
            MapDrawing.stamp(cursor.x(), cursor.y(), brushSize, (x, y) -> {
                if (x >= 0 && x < 128 && y >= 0 && y < 128) {
                    g.m_280509_(x, y, x + 1, y + 1, kind == 3 ? 0x70FFFFFF : 0x70000000 | SharedMapData.COLORS[color] & 0xFFFFFF);
                }
            });
            g.m_280168_().m_85849_();
        }
        if (inside(mouseX, mouseY)) {
            SharedMapData.Point point = point(mouseX, mouseY);
            // Each map pixel spans 1 << scale blocks, and pixel 64 is the map centre. Example:
            // with scale 2, pixel x 70 shows centerX + 24.
            int blocks = 1 << opened.scale();
            int x = opened.centerX() + (point.x() - 64) * blocks, z = opened.centerZ() + (point.y() - 64) * blocks;
            g.m_280056_(f_96547_, "X: " + x + "  Z: " + z, mapX, mapY + mapSize + 9, 0xFFD9E2D9, false);
        }
        if (!notice.isEmpty()) {
            g.m_280137_(f_96547_, notice, f_96543_ / 2, f_96544_ - 12, 0xFFEDCF95);
        }
        // The superclass call draws the buttons first, so the swatches and the selection border
        // below are painted over the blank palette buttons.
        super.m_88315_(g, mouseX, mouseY, partial);
        for (int index = 0; index < palette.size(); ++index) {
            Button button = palette.get(index);
            if (index == color) {
                // The border is one pixel larger than the 20-by-20 button on each side; the swatch
                // inside is inset by 3.
                g.m_280509_(button.m_252754_() - 1, button.m_252907_() - 1, button.m_252754_() + 21, button.m_252907_() + 21, 0xFFECF4DF);
            }
            g.m_280509_(button.m_252754_() + 3, button.m_252907_() + 3, button.m_252754_() + 17, button.m_252907_() + 17, SharedMapData.COLORS[index]);
        }
    }
}
