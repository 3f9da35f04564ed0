/*
 * Runs a patch editor for one armor piece: the player picks a surface of the armor, sets a patch's
 * position and size on a zoomed canvas, and then places, moves or removes the patch. Editor state
 * lives in the fields and is kept in range by bound() after every change. The background pass
 * redraws a preview each frame, with the pending edit written into a stack that is then drawn both
 * as a flat canvas and on the rotated player model. Edits reach the server only as a sequence of
 * numeric menu button ids sent by apply() and remove().
 */
package dev.gartenex.client;

import dev.gartenex.expansion.PatchItem;
import dev.gartenex.expansion.PatchMenu;
import dev.gartenex.item.CamoArmorItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Quaternionf;
import org.lwjgl.glfw.GLFW;

public final class PatchScreen extends AbstractContainerScreen<PatchMenu> {
    /**
     * Index into the surface list of the current armor; face() clamps it when the list is shorter,
     * so a stale value never throws.
     */
    private int faceIndex;
    /**
     * Patch position and edge length in face pixel units; the size buttons change patchSize in
     * steps of 4, and bound() clamps all three.
     */
    private int px = 4, py = 8, patchSize = 16;
    /**
     * A selected value of -1 means a new patch, and 0 or more is an index into the installed
     * placements; turn counts quarter turns of the model, from 0 to 3.
     */
    private int selected = -1, turn;
    /**
     * Holds the armor item seen on the last frame, so that a swap can be detected and the editor
     * state reset.
     */
    private Item lastItem = Items.f_41852_;
    private boolean dragging;
    private Button faceButton, applyButton, removeButton;
    /**
     * Written by the background pass and read by mouse handling, so clicks are mapped using the
     * layout of the last drawn frame.
     */
    private int canvasX, canvasY, canvasScale = 2;

    public PatchScreen(PatchMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 320; f_97727_ = 238;
    }

    private Component text(String key) { return Component.m_237115_("gui.gartenex.patch_" + key); }

    private Button button(Component label, int x, int y, int width, Runnable action) {
        // Offsets are relative to the panel origin, and every button is 18 high; the result is
        // kept so callers can add tooltips or toggle it.
        return m_142416_(Button.m_253074_(label, b -> action.run()).m_252987_(f_97735_ + x, f_97736_ + y, width, 18).m_253136_());
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        faceButton = button(text("side"), 8, 71, 110, () -> {
            var faces = PatchItem.surfaces(f_97732_.armor());
            // Wraps back to the first surface; with no surfaces the index is left unchanged.
            if (!faces.isEmpty()) faceIndex = (faceIndex + 1) % faces.size();
            bound();
        });
        faceButton.m_257544_(Tooltip.m_257550_(text("side_hint")));
        button(Component.m_237113_("<"), 8, 105, 22, () -> { patchSize -= 4; bound(); });
        button(Component.m_237113_(">"), 96, 105, 22, () -> { patchSize += 4; bound(); });
        applyButton = button(text("place"), 8, 128, 54, this::apply);
        removeButton = button(text("remove"), 66, 128, 52, this::remove);
        button(Component.m_237113_("<"), 216, 37, 20, () -> cycle(-1));
        button(Component.m_237113_(">"), 292, 37, 20, () -> cycle(1));
        // Clears the selection so the next apply adds a new patch instead of moving one.
        button(text("add"), 216, 59, 96, () -> selected = -1);
        button(Component.m_237113_("R"), 292, 124, 20, () -> turn = (turn + 1) % 4).m_257544_(Tooltip.m_257550_(text("rotate")));
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // Returns true so the key press is consumed and not handled again by the base screen.
        if (key == GLFW.GLFW_KEY_R) { turn = (turn + 1) % 4; return true; }
        return super.m_7933_(key, scan, modifiers);
    }

    /**
     * Each editor value travels as one button id on this menu's container id.
     */
    private void send(int button) { f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, button); }

    private void apply() {
        if (!PatchItem.validArmor(f_97732_.armor())) return;
        // Sends a fixed sequence, each field offset into its own id range: with no selection, face
        // 1, px 4, py 8 and size 16, the ids are 2, 11, 84, 136, 208 and then 0.
        send(selected < 0 ? 2 : 32 + selected);
        send(10 + faceIndex);
        send(80 + px);
        send(128 + py);
        send(192 + patchSize);
        send(0);
    }

    private void remove() {
        // Selects the placement by id, then sends 1, and drops the local selection, whose index
        // would otherwise be stale.
        if (selected >= 0) { send(32 + selected); send(1); selected = -1; }
    }

    private void cycle(int step) {
        var patches = PatchItem.placements(f_97732_.armor());
        // Cycles through n placements plus the "new" slot at -1: with 2 placements, selected -1
        // and step -1 gives floorMod(-1, 3) - 1 = 1, and selected 1 with step 1 gives floorMod(3,
        // 3) - 1 = -1.
        selected = Math.floorMod(selected + 1 + step, patches.size() + 1) - 1;
        if (selected >= 0) {
            var placement = patches.get(selected);
            var faces = PatchItem.surfaces(f_97732_.armor());
            // Leaves faceIndex unchanged if no surface id matches the placement.
            for (int i = 0; i < faces.size(); i++) if (faces.get(i).id().equals(placement.surface())) faceIndex = i;
            px = placement.x(); py = placement.y(); patchSize = placement.size();
        }
        bound();
    }

    private PatchItem.Surface face() {
        var faces = PatchItem.surfaces(f_97732_.armor());
        // Clamps to the last surface so that an index kept from an armor with more surfaces stays
        // valid.
        return faces.isEmpty() ? null : faces.get(Math.min(faceIndex, faces.size() - 1));
    }

    private void bound() {
        var face = face(); if (face == null) return;
        // Builds a placement with an empty name only to have PatchItem.bounded clamp the
        // coordinates.
        var bounded = PatchItem.bounded(face, new PatchItem.Placement("", face.id(), px, py, patchSize));
        px = bounded.x(); py = bounded.y(); patchSize = bounded.size();
    }

    private ItemStack preview() {
        ItemStack armor = f_97732_.armor().m_41777_();
        var face = face(); if (face == null) return armor;
        var design = new ArrayList<>(PatchItem.placements(armor));
        // A selection past the end, for example after a removal, falls back to "new".
        if (selected >= design.size()) selected = -1;
        // An existing placement keeps its name; a new one takes it from the patch item, and with
        // neither the design is not changed.
        String name = selected >= 0 ? design.get(selected).name()
            : f_97732_.patch().m_41720_() instanceof PatchItem patch ? patch.name : "";
        if (!name.isEmpty()) {
            var placement = new PatchItem.Placement(name, face.id(), px, py, patchSize);
            if (selected >= 0) design.set(selected, placement);
            else if (design.size() < PatchItem.MAX_PATCHES) design.add(placement);
            PatchItem.write(armor, design);
        }
        return armor;
    }

    private boolean position(double mx, double my) {
        var face = face(); if (face == null || mx < canvasX || my < canvasY
            || mx >= canvasX + face.pixelsWide() * canvasScale || my >= canvasY + face.pixelsHigh() * canvasScale) return false;
        // Centres the patch on the cursor: at scale 9, a cursor 45 pixels right of canvasX gives
        // face pixel 5, and with size 4 px becomes 3 before bound() clamps it.
        px = (int) ((mx - canvasX) / canvasScale) - patchSize / 2;
        py = (int) ((my - canvasY) / canvasScale) - patchSize / 2;
        bound();
        return true;
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        // Dragging starts only on a left click inside the canvas; other clicks go to the base
        // screen.
        if (button == 0 && position(x, y)) { dragging = true; return true; }
        return super.m_6375_(x, y, button);
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        // Outside the canvas position() returns false and changes nothing, so the patch stays at
        // its last in-bounds spot.
        if (dragging) { position(x, y); return true; }
        return super.m_7979_(x, y, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        if (dragging) { dragging = false; return true; }
        return super.m_6348_(x, y, button);
    }

    private void slot(GuiGraphics g, int x, int y) {
        // Draws a dark outer edge, then a white edge offset to the lower right, then a grey fill
        // inside.
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF373737);
        g.m_280509_(x, y, x + 17, y + 17, 0xFFFFFFFF);
        g.m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        int x = f_97735_, y = f_97736_;
        g.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xFF373737);
        g.m_280509_(x + 1, y + 1, x + f_97726_ - 1, y + f_97727_ - 1, 0xFFFFFFFF);
        g.m_280509_(x + 3, y + 3, x + f_97726_ - 3, y + f_97727_ - 3, 0xFFC6C6C6);
        g.m_280509_(x + 124, y + 23, x + 208, y + 146, 0xFF555555);
        g.m_280509_(x + 216, y + 80, x + 312, y + 146, 0xFF8B8B8B);
        slot(g, x + 18, y + 36); slot(g, x + 86, y + 36);
        // Slots with an index below 2 are framed by the two fixed calls above.
        for (Slot s : f_97732_.f_38839_) if (s.f_40219_ >= 2) slot(g, x + s.f_40220_, y + s.f_40221_);

        // A different armor item resets the selection and surface, because indices from the old
        // design do not apply.
        if (f_97732_.armor().m_41720_() != lastItem) { lastItem = f_97732_.armor().m_41720_(); selected = -1; faceIndex = 0; bound(); }
        var face = face();
        faceButton.f_93623_ = face != null;
        faceButton.m_93666_(face == null ? text("side") : Component.m_237115_("gui.gartenex.patch_surface_" + face.id()));
        var installed = PatchItem.placements(f_97732_.armor());
        if (selected >= installed.size()) selected = -1;
        // Apply needs a surface and either a selection to move or a patch item with room left for
        // another placement.
        applyButton.f_93623_ = face != null && (selected >= 0 || f_97732_.patch().m_41720_() instanceof PatchItem && installed.size() < PatchItem.MAX_PATCHES);
        applyButton.m_93666_(text(selected >= 0 ? "move" : "place"));
        removeButton.f_93623_ = selected >= 0;

        if (face != null) {
            ItemStack preview = preview();
            // The cast requires the armor to be a CamoArmorItem whenever it has a surface.
            var armor = (CamoArmorItem) preview.m_41720_();
            var texture = new ResourceLocation(PatchTextures.texture(preview, armor.baseTexture()));
            // The scale fits the face into an 80 by 116 area, with a minimum of 1: an 8 by 12 face
            // gives min(10, 9) = 9.
            canvasScale = Math.max(1, Math.min(80 / face.pixelsWide(), 116 / face.pixelsHigh()));
            int width = face.pixelsWide() * canvasScale, height = face.pixelsHigh() * canvasScale;
            canvasX = x + 166 - width / 2; canvasY = y + 84 - height / 2;
            // A mirrored face starts sampling at its right edge with a negative width, so it is
            // drawn flipped horizontally.
            if (face.mirrored()) {
                g.m_280411_(texture, canvasX, canvasY, width, height, (face.u() + face.width()) * 8, face.v() * 8, -face.pixelsWide() * 2, face.pixelsHigh() * 2, PatchTextures.WIDTH, PatchTextures.HEIGHT);
            } else {
                g.m_280411_(texture, canvasX, canvasY, width, height, face.u() * 8, face.v() * 8, face.pixelsWide() * 2, face.pixelsHigh() * 2, PatchTextures.WIDTH, PatchTextures.HEIGHT);
            }
            // The outline is drawn only when something could be applied, in face pixels scaled to
            // the canvas.
            if (selected >= 0 || f_97732_.patch().m_41720_() instanceof PatchItem) {
                g.m_280637_(canvasX + px * canvasScale, canvasY + py * canvasScale, patchSize * canvasScale, patchSize * canvasScale, 0xFFF7E69C);
            }
            renderPlayer(g, preview);
        }
    }

    private void renderPlayer(GuiGraphics g, ItemStack armor) {
        var player = f_96541_.f_91074_;
        if (player == null) return;
        var saved = new EnumMap<EquipmentSlot, ItemStack>(EquipmentSlot.class);
        float body = player.f_20883_, head = player.f_20885_, oldHead = player.f_20886_;
        float yaw = player.m_146908_(), pitch = player.m_146909_();
        try {
            // Empties all six equipment slots so that only the preview piece shows, keeping the
            // old stacks to put back.
            for (var slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) {
                saved.put(slot, player.m_6844_(slot));
                player.m_8061_(slot, ItemStack.f_41583_);
            }
            player.m_8061_(((ArmorItem) armor.m_41720_()).m_40402_(), armor);
            // Quarter turns from 180 degrees: turn 1 gives 270.
            float facing = 180 + turn * 90;
            player.f_20883_ = facing;
            player.f_20886_ = player.f_20885_ = facing;
            player.m_146922_(player.f_20883_);
            player.m_146926_(0);
            InventoryScreen.m_280432_(g, f_97735_ + 260, f_97736_ + 144, 34, new Quaternionf().rotateZ((float) Math.PI), new Quaternionf(), player);
        } finally {
            // Runs in finally so the real player's gear and rotation are restored even if drawing
            // throws.
            saved.forEach(player::m_8061_);
            player.f_20883_ = body; player.f_20885_ = head; player.f_20886_ = oldHead;
            player.m_146922_(yaw); player.m_146926_(pitch);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280614_(f_96547_, f_96539_, 8, 7, 0xFF303030, false);
        g.m_280614_(f_96547_, text("armor"), 8, 25, 0xFF303030, false);
        g.m_280614_(f_96547_, text("item"), 69, 25, 0xFF303030, false);
        g.m_280614_(f_96547_, text("side"), 8, 60, 0xFF303030, false);
        g.m_280614_(f_96547_, text("size"), 8, 94, 0xFF303030, false);
        // Shows the size in steps of 4 units, so 16 is displayed as "4".
        g.m_280137_(f_96547_, String.format(Locale.ROOT, "%.0f", patchSize / 4F), 63, 110, 0xFF303030);
        g.m_280653_(f_96547_, text("position"), 166, 12, 0xFF303030);
        g.m_280653_(f_96547_, text("installed"), 264, 25, 0xFF303030);
        // Shows "new" or a 1-based count such as "2 / 3".
        g.m_280653_(f_96547_, selected < 0 ? text("new") : Component.m_237113_((selected + 1) + " / " + PatchItem.placements(f_97732_.armor()).size()), 264, 42, 0xFFFFFFFF);
        g.m_280614_(f_96547_, f_169604_, 79, 148, 0xFF303030, false);
        g.m_280554_(f_96547_, text("editor_hint"), 8, 161, 66, 0xFF404040);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        // The first call draws beneath everything the base render draws, and the last draws above
        // it.
        m_280273_(g);
        super.m_88315_(g, mx, my, partial);
        m_280072_(g, mx, my);
    }
}
