/*
 * Draws a riot shield as coloured box geometry in the world in front of each living player holding
 * the shield item, during a level render stage event. The local player's shield shows only while
 * FieldClient reports the shield kind as held. Other players' shields show only while FieldActions
 * reports their visual as active. Each shield is posted in its own pose push and pop, placed at
 * the player's interpolated position relative to the camera, and built around a viewing window
 * whose height comes from RiotShieldSystem. Both render types are flushed after the loop, so all
 * shields are drawn within this event.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.gartenex.fieldgear.FieldActions;
import dev.gartenex.fieldgear.FieldContent;
import dev.gartenex.fieldgear.FieldItem;
import dev.gartenex.fieldgear.RiotShieldSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

public final class RiotShieldRenderer {
	private static final ResourceLocation WHITE = new ResourceLocation("gartenex", "textures/misc/field_white.png");
	private static final ResourceLocation LABEL = new ResourceLocation("gartenex", "textures/misc/police_label.png");
	public static void render(RenderLevelStageEvent e) {
		Minecraft mc = Minecraft.m_91087_(); if (mc.f_91073_ == null) return;
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		PoseStack pose = e.getPoseStack(); Vec3 camera = e.getCamera().m_90583_();
		float partial = e.getPartialTick();
		for (Player p : mc.f_91073_.m_6907_()) {
			if (!p.m_6084_() || !p.m_21205_().m_150930_(FieldContent.RIOT_SHIELD.get())) continue;
			boolean local = p == mc.f_91074_;
			if (local ? !FieldClient.holding(FieldItem.Kind.SHIELD) : !FieldActions.visualActive(p, p.m_21205_())) continue;
			// Skip shields further than 96 blocks from the camera.
			if (p.m_20238_(camera) > 9216) continue;
			pose.m_85836_();
			// Interpolates between the previous and current tick positions, then subtracts the
			// camera because the pose stack is camera-relative.
			pose.m_85837_(Mth.m_14139_(partial, p.f_19854_, p.m_20185_()) - camera.f_82479_, Mth.m_14139_(partial, p.f_19855_, p.m_20186_()) - camera.f_82480_, Mth.m_14139_(partial, p.f_19856_, p.m_20189_()) - camera.f_82481_);
			// Turns the model with the player's interpolated yaw, then pushes it 0.48 forward so
			// it sits in front of the body.
			pose.m_252781_(Axis.f_252436_.m_252977_(-p.m_5675_(partial)));
			pose.m_85837_(0, 0, 0.48);
			VertexConsumer b = buffers.m_6299_(RenderType.m_110458_(WHITE));
			// window is the centre height of the viewing slot. top sits 0.23 above the value read
			// from the player.
			float window = (float) RiotShieldSystem.windowY(p), top = p.m_20192_() + 0.23f;
			int light = LevelRenderer.m_109541_(mc.f_91073_, p.m_20183_());
			// The lower and upper panels leave a 0.26-tall gap around the window. The next two
			// side blocks fill that gap from ±0.28 to ±0.525, leaving a 0.56-wide opening.
			box(pose, b, -0.525f, 0.05f, -0.035f, 0.525f, window - 0.13f, 0.035f, 31, 39, 44, light);
			box(pose, b, -0.525f, window + 0.13f, -0.035f, 0.525f, top, 0.035f, 31, 39, 44, light);
			box(pose, b, -0.525f, window - 0.13f, -0.035f, -0.28f, window + 0.13f, 0.035f, 48, 58, 62, light);
			box(pose, b, 0.28f, window - 0.13f, -0.035f, 0.525f, window + 0.13f, 0.035f, 48, 58, 62, light);
			box(pose, b, -0.5f, 0.08f, 0.035f, 0.5f, 0.12f, 0.046f, 125, 138, 132, light);
			// The thin strips just above and below the opening are slightly deeper than the panels
			// (0.041 against 0.035), so they stand out of both faces.
			box(pose, b, -0.3f, window - 0.15f, -0.041f, 0.3f, window - 0.13f, 0.041f, 143, 189, 190, light);
			box(pose, b, -0.3f, window + 0.13f, -0.041f, 0.3f, window + 0.15f, 0.041f, 143, 189, 190, light);
			b = buffers.m_6299_(RenderType.m_110458_(LABEL));
			// The label quad, 0.74 wide by 0.2 tall, sits below the window at z 0.038, just in
			// front of the panel face at 0.035, so the two do not share a plane.
			face(pose, b, new float[][]{{-0.37f, window - 0.47f, 0.038f}, {0.37f, window - 0.47f, 0.038f},
					{0.37f, window - 0.27f, 0.038f}, {-0.37f, window - 0.27f, 0.038f}}, 255, 255, 255, 0, 0, 1, light);
			pose.m_85849_();
		}
		// Flushing both types here pushes the buffered shields to the screen within this stage.
		buffers.m_109912_(RenderType.m_110458_(WHITE));
		buffers.m_109912_(RenderType.m_110458_(LABEL));
	}
	/**
	 * Emits six faces, each with its outward normal and with vertices wound the same way seen from
	 * outside. It assumes x0 < x1, y0 < y1 and z0 < z1.
	 */
	public static void box(PoseStack p, VertexConsumer b, float x0, float y0, float z0, float x1, float y1, float z1, int r, int g, int blue, int light) {
		face(p, b, new float[][]{{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}}, r, g, blue, 0, 0, 1, light);
		face(p, b, new float[][]{{x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}}, r, g, blue, 0, 0, -1, light);
		face(p, b, new float[][]{{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}}, r, g, blue, -1, 0, 0, light);
		face(p, b, new float[][]{{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}}, r, g, blue, 1, 0, 0, light);
		face(p, b, new float[][]{{x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}, {x0, y1, z0}}, r, g, blue, 0, 1, 0, light);
		face(p, b, new float[][]{{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}}, r, g, blue, 0, -1, 0, light);
	}
	private static void face(PoseStack p, VertexConsumer b, float[][] v, int r, int g, int blue, float nx, float ny, float nz, int light) {
		// Every quad spans the whole texture. Vertex i takes uv[i], so v[0] gets (0, 1).
		float[][] uv = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};
		// Each vertex is opaque, with no overlay and the sampled light, and its normal is
		// transformed by the pose's normal matrix.
		for (int i = 0; i < 4; i++) b.m_252986_(p.m_85850_().m_252922_(), v[i][0], v[i][1], v[i][2]).m_6122_(r, g, blue, 255)
				.m_7421_(uv[i][0], uv[i][1]).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(p.m_85850_().m_252943_(), nx, ny, nz).m_5752_();
	}
	private RiotShieldRenderer() {}
}
