/*
 * Keeps the latest radar packet from the network and draws two HUD elements: a radar panel while
 * the player holds the sweep item, and a progress bar while a medkit is in use. accept stores the
 * packet with its arrival time. contacts and renderRadar both pass through valid, which rejects a
 * packet from another dimension or older than two seconds, and both give no targets while the
 * packet is jammed. The packet and timestamp are static state shared by the whole client and
 * cleared on logout. The overlay registered on the mod bus calls render every frame.
 */
package dev.gartenex.client;

import dev.gartenex.ModItems;
import dev.gartenex.expansion.RadarSweep;
import dev.gartenex.network.RadarPacket;
import dev.gartenex.settings.Settings;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class RadarClient {
	private static RadarPacket packet;
	private static long receivedNanos;
	private RadarClient() {}
	/**
	 * The arrival time comes from System.nanoTime, so the two-second age check in valid measures
	 * elapsed time and is not moved by wall-clock changes.
	 */
	public static void accept(RadarPacket update) { packet = update; receivedNanos = System.nanoTime(); }
	public static List<RadarPacket.Target> contacts() {
		// Gives an empty list rather than null when there is no usable packet, so callers can
		// iterate without checks.
		Minecraft mc = Minecraft.m_91087_(); return valid(mc) && !packet.jammed() ? packet.targets() : List.of();
	}
	// A packet is only trusted for the current dimension and for two seconds after arrival.
	private static boolean valid(Minecraft mc) {
		return packet != null && mc.f_91073_ != null && packet.dimension().equals(mc.f_91073_.m_46472_().m_135782_())
				&& System.nanoTime() - receivedNanos < 2_000_000_000L;
	}
	private static void render(GuiGraphics g, float partial, int width, int height) {
		// Nothing is drawn without a local player or while the checked option flag is set.
		Minecraft mc = Minecraft.m_91087_(); if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
		if (RadarSweep.holding(mc.f_91074_)) renderRadar(g, mc, partial, width, height);
		if (mc.f_91074_.m_6117_() && mc.f_91074_.m_21211_().m_150930_(ModItems.MEDKIT.get())) {
			// Progress counts up as use ticks run out. With a use time of 40 ticks, 30 ticks left
			// and partial 0.5, it is (40 - 30 + 0.5) / 40 ≈ 0.26. That gives a filled bar of about
			// 41 of 156 px, and the caption shows the numeric setting times 0.74.
			float progress = Mth.m_14036_((Settings.ticks("medical firstaid usetime") - mc.f_91074_.m_21212_() + partial) / Settings.ticks("medical firstaid usetime"), 0, 1);
			int x = width / 2 - 78, y = height - 77;
			g.m_280509_(x - 7, y - 17, x + 163, y + 12, 0xDD0D1916);
			g.m_280653_(mc.f_91062_, Component.m_237110_("hud.gartenex.healing", String.format(java.util.Locale.ROOT, "%.1f", (float) Settings.number("medical firstaid usetime") * (1 - progress))), width / 2, y - 12, 0xC4FFDA);
			g.m_280509_(x, y, x + 156, y + 5, 0xFF25453B);
			g.m_280509_(x, y, x + (int) (156 * progress), y + 5, 0xFF74EDB5);
		}
	}
	public static void renderRadar(GuiGraphics g, Minecraft mc, float partial, int width, int height) {
		// The panel only shrinks, on screens shorter than 220 px, and never grows. At height 176
		// the scale is 0.8, and dividing width by the scale keeps the panel's right edge 8 px from
		// the screen edge.
		float scale = Math.min(1, height / 220.0f);
		int x = (int) (width / scale) - 156, y = 8;
		// This push is paired with the pop at the end of the method, and every status branch falls
		// through to it.
		g.m_280168_().m_85836_();
		g.m_280168_().m_85841_(scale, scale, 1);
		g.m_280509_(x, y, x + 148, y + 180, 0xE6101C19);
		g.m_280509_(x, y, x + 148, y + 2, 0xFF78EFB6);
		g.m_280614_(mc.f_91062_, Component.m_237115_("hud.gartenex.radar"), x + 8, y + 9, 0xFFADFFD3, false);
		// The label shows the diameter covered, so a radius setting of 64 reads "128x128".
		String rangeLabel = (int) (2 * Settings.number(mc.f_91073_, "radius radar")) + "x" + (int) (2 * Settings.number(mc.f_91073_, "radius radar"));
		g.m_280056_(mc.f_91062_, rangeLabel, x + 140 - mc.f_91062_.m_92895_(rangeLabel), y + 9, 0xFF85A798, false);
		// The outer ring has radius r = 49 px and stands for the radar radius setting. The inner
		// rings are at 12 and 24 px.
		int cx = x + 74, cy = y + 79, r = 49;
		for (int radius : new int[]{r / 4, r / 2, r}) circle(g, cx, cy, radius, 0xFF294C40);
		g.m_280509_(cx - r, cy, cx + r + 1, cy + 1, 0xFF294C40); g.m_280509_(cx, cy - r, cx + 1, cy + r + 1, 0xFF294C40);
		// World offsets are rotated by the view yaw so that the player's facing points up.
		double yaw = Math.toRadians(mc.f_91074_.m_5675_(partial));
		String[] labels = {"N", "E", "S", "W"}; double[][] cardinal = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};
		for (int i = 0; i < 4; i++) {
			double dx = cardinal[i][0], dz = cardinal[i][1];
			// The labels sit 57 px out. At yaw 0, south (0, 1) maps to sx = 0, sy = -1, so S is
			// drawn straight above the centre, where the facing points.
			int sx = (int) Math.round((-dx * Math.cos(yaw) - dz * Math.sin(yaw)) * (r + 8));
			int sy = (int) Math.round((dx * Math.sin(yaw) - dz * Math.cos(yaw)) * (r + 8));
			g.m_280137_(mc.f_91062_, labels[i], cx + sx, cy + sy - 4, 0xFF7B9D8D);
		}
		// The sweep makes one full turn every 80 world ticks. Adding the partial tick keeps it
		// moving smoothly between ticks.
		double worldSweep = (mc.f_91073_.m_46467_() % 80 + partial) * Math.PI * 2 / 80;
		// The world direction (cos w, sin w) goes through the same yaw transform used for labels
		// and targets. The beam therefore turns at a fixed world rate whichever way the player
		// faces.
		double sweep = Math.atan2(Math.cos(worldSweep) * Math.sin(yaw) - Math.sin(worldSweep) * Math.cos(yaw), -Math.cos(worldSweep) * Math.cos(yaw) - Math.sin(worldSweep) * Math.sin(yaw));
		line(g, cx, cy, cx + (int) (Math.cos(sweep) * r), cy + (int) (Math.sin(sweep) * r), 0xFF407F61);
		// Uses the same rule as contacts: no targets unless the packet is valid and not jammed.
		List<RadarPacket.Target> targets = valid(mc) && !packet.jammed() ? packet.targets() : List.of();
		for (RadarPacket.Target target : targets) {
			double dx = target.x() - mc.f_91074_.m_20185_(), dz = target.z() - mc.f_91074_.m_20189_();
			// Offsets are scaled so a target exactly one radius away lands on the outer ring. With
			// radius 64 and yaw 0, a target 32 blocks along +z gives sy = -24.5, which rounds to
			// -24 px above the centre.
			double sx = (-dx * Math.cos(yaw) - dz * Math.sin(yaw)) * r / Settings.number(mc.f_91073_, "radius radar"), sy = (dx * Math.sin(yaw) - dz * Math.cos(yaw)) * r / Settings.number(mc.f_91073_, "radius radar");
			// Marked targets take priority over the ally colour.
			int px = cx + (int) Math.round(sx), py = cy + (int) Math.round(sy), color = target.marked() ? 0xFFFFD45E : (target.ally() ? 0xFF79C9FF : 0xFFFFB967);
			if (target.marked()) { g.m_280509_(px - 4, py - 4, px + 5, py - 3, color); g.m_280509_(px - 4, py + 4, px + 5, py + 5, color); }
			g.m_280509_(px - 2, py - 2, px + 3, py + 3, 0xFF173C30); g.m_280509_(px - 1, py - 1, px + 2, py + 2, color);
			double dy = target.y() - mc.f_91074_.m_20186_();
			// A "+" or "-" appears only when the height gap is more than 4 blocks.
			if (Math.abs(dy) > 4) g.m_280056_(mc.f_91062_, dy > 0 ? "+" : "-", px + 3, py - 4, color, false);
		}
		// The rows widen to 1, 1, 3, 3 and 5 px, forming the player's arrow at the centre.
		for (int row = 0; row < 5; row++) g.m_280509_(cx - row / 2, cy - 3 + row, cx + row / 2 + 1, cy - 2 + row, 0xFFBAFFD8);
		g.m_280509_(x + 7, y + 142, x + 141, y + 143, 0xFF294C40);
		// The status checks run in a fixed order: invalid, then jammed, then empty. The later
		// branches can read packet because valid has already confirmed it is non-null.
		if (!valid(mc)) g.m_280614_(mc.f_91062_, Component.m_237115_("hud.gartenex.scanning"), x + 8, y + 150, 0xFF85A798, false);
		else if (packet.jammed()) g.m_280614_(mc.f_91062_, Component.m_237115_("hud.gartenex.jammed"), x + 8, y + 150, 0xFFFFA174, false);
		else if (targets.isEmpty()) g.m_280614_(mc.f_91062_, Component.m_237115_("hud.gartenex.no_players"), x + 8, y + 150, 0xFF85A798, false);
		else {
			// The first target is treated as the closest, so the packet's list order decides which
			// one is captioned. The distance is the square root of the squared distance.
			RadarPacket.Target closest = targets.get(0);
			double d = Math.sqrt(mc.f_91074_.m_20275_(closest.x(), closest.y(), closest.z()));
			// The caption is cut to 132 px so it stays inside the 148 px panel.
			String caption = mc.f_91062_.m_92834_(closest.name() + "  " + Math.round(d) + "m", 132);
			g.m_280056_(mc.f_91062_, caption, x + 8, y + 149, 0xFFFFC587, false);
			long dy = Math.round(closest.y() - mc.f_91074_.m_20186_());
			g.m_280614_(mc.f_91062_, Component.m_237110_("hud.gartenex.targets", targets.size(), (dy >= 0 ? "+" : "") + dy), x + 8, y + 162, 0xFF85A798, false);
		}
		g.m_280168_().m_85849_();
	}
	private static void circle(GuiGraphics g, int cx, int cy, int radius, int color) {
		// A midpoint circle: each step plots one point in all eight octants and updates the error
		// term to choose when x steps inward.
		int x = radius, y = 0, error = 1 - radius;
		while (x >= y) {
			for (int[] p : new int[][]{{x, y}, {y, x}, {-y, x}, {-x, y}, {-x, -y}, {-y, -x}, {y, -x}, {x, -y}}) g.m_280509_(cx + p[0], cy + p[1], cx + p[0] + 1, cy + p[1] + 1, color);
			if (error < 0) error += 2 * y + 1; else { x--; error += 2 * (y - x) + 1; } y++;
		}
	}
	private static void line(GuiGraphics g, int x0, int y0, int x1, int y1, int color) {
		// Bresenham's line: dy is kept negative so err = dx + dy. On diagonals both axes step, and
		// the loop ends exactly on (x1, y1).
		int dx = Math.abs(x1 - x0), sx = x0 < x1 ? 1 : -1, dy = -Math.abs(y1 - y0), sy = y0 < y1 ? 1 : -1, err = dx + dy;
		while (true) { g.m_280509_(x0, y0, x0 + 1, y0 + 1, color); if (x0 == x1 && y0 == y1) return;
			int e2 = 2 * err; if (e2 >= dy) { err += dy; x0 += sx; } if (e2 <= dx) { err += dx; y0 += sy; } }
	}
	@Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT)
	public static final class Lifecycle {
		/**
		 * Dropping the packet on logout stops contacts from a previous server or world from being
		 * shown.
		 */
		@SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut event) { packet = null; receivedNanos = 0; }
	}
	@Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Registration {
		@SubscribeEvent public static void register(RegisterGuiOverlaysEvent event) {
			// The lambda drops the gui argument and forwards the rest to render.
			OverlayRegistration.aboveAll(event, "radar", (gui, graphics, partialTick, width, height) -> render(graphics, partialTick, width, height));
		}
	}
}
