/*
 * Shows help text in chat with clickable command suggestions and keeps all of it visible by
 * rebuilding chat's display lines through reflection on two ChatComponent fields. showHelp builds
 * one multi-line component, posts it, remembers it and calls expandHelp. Each client tick re-runs
 * expandHelp when the help's top line has left the display list. expandHelp forgets the help once
 * its message is gone from the chat history. Logout clears client settings and this help state,
 * and a mod-bus subscriber sets the render layer of the fire block during client setup.
 */
package dev.gartenex.client;

import dev.gartenex.settings.Settings;
import dev.gartenex.settings.SettingsContent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.GuiMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.ComponentRenderUtils;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT)
public final class SettingsClient {
	private static final Field MESSAGES = ObfuscationReflectionHelper.findField(ChatComponent.class, "f_93760_");
	private static final Field LINES = ObfuscationReflectionHelper.findField(ChatComponent.class, "f_93761_");
	private static Component help;
	/**
	 * The display line holding the help's first wrapped piece. The tick check uses it to tell
	 * whether the help is still fully shown.
	 */
	private static Object oldestHelpLine;
	public static void showHelp(List<String> lines) {
		Minecraft mc = Minecraft.m_91087_();
		MutableComponent text = Component.m_237119_();
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (i > 0) text.m_130946_("\n");
			// The first line and lines starting with "[" are gold, and everything else is gray.
			MutableComponent part = Component.m_237113_(line).m_130940_(line.startsWith("[") || i == 0 ? ChatFormatting.GOLD : ChatFormatting.GRAY);
			if (line.startsWith("/gartenex ")) {
				// "/gartenex radius <n> - sets it" is cut at " <" or " [" and then at " - ",
				// giving "/gartenex radius ". The trailing space lets the player type the
				// argument next.
				String suggestion = line.split(" <| \\[")[0];
				int separator = suggestion.indexOf(" - ");
				if (separator >= 0) suggestion = suggestion.substring(0, separator);
				String command = suggestion + " ";
				part.m_130938_(s -> s.m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, command)));
			}
			text.m_7220_(part);
		}
		// The message must be posted before expandHelp, which looks for help among the chat
		// messages and clears it if absent.
		help = text; mc.f_91065_.m_93076_().m_93785_(text); expandHelp();
	}
	// Rebuilds the visible chat lines from all messages so the help text is not cut off.
	private static void expandHelp() {
		try {
			Minecraft mc = Minecraft.m_91087_();
			ChatComponent chat = mc.f_91065_.m_93076_();
			List<GuiMessage> messages = (List<GuiMessage>) MESSAGES.get(chat);
			List<GuiMessage.Line> display = (List<GuiMessage.Line>) LINES.get(chat);
			// The match is by reference, so only this exact component counts as the help.
			if (messages.stream().noneMatch(m -> m.f_240363_() == help)) { help = null; oldestHelpLine = null; return; }
			// Wrap width is the chat width divided by the chat scale, never below 20.
			int width = Math.max(20, (int) Math.floor(chat.m_93813_() / chat.m_93815_()));
			ArrayList<GuiMessage.Line> expanded = new ArrayList<>();
			for (GuiMessage message : messages) {
				List<FormattedCharSequence> wrapped = ComponentRenderUtils.m_94005_(message.f_240363_(), width, mc.f_91062_);
				// Wrapped pieces are added from last to first. The flag is set on the last piece,
				// and piece 0 of the help is recorded as oldestHelpLine.
				for (int i = wrapped.size() - 1; i >= 0; i--) {
					GuiMessage.Line line = new GuiMessage.Line(message.f_90786_(), wrapped.get(i), message.f_240352_(), i == wrapped.size() - 1);
					expanded.add(line);
					if (message.f_240363_() == help && i == 0) oldestHelpLine = line;
				}
				// The check runs after a whole message, so the message that passes 4096 lines is
				// kept complete and no later ones are added.
				if (expanded.size() > 4096) break;
			}
			// The contents are replaced in place so chat keeps using its own list object.
			display.clear(); display.addAll(expanded);
		} catch (IllegalAccessException e) { throw new IllegalStateException("Unable to retain full Tactical Camo help", e); }
	}
	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent event) {
		if (event.phase == TickEvent.Phase.END && help != null) {
			try {
				List<GuiMessage.Line> display = (List<GuiMessage.Line>) LINES.get(Minecraft.m_91087_().f_91065_.m_93076_());
				// When chat trims or rebuilds its lines and the marker is gone, the lines are
				// rebuilt. If the help message itself is gone, expandHelp clears the state
				// instead.
				if (!display.contains(oldestHelpLine)) expandHelp();
			} catch (IllegalAccessException e) { help = null; }
		}
	}
	@SubscribeEvent
	public static void logout(ClientPlayerNetworkEvent.LoggingOut e) { Settings.clearClient(); help = null; oldestHelpLine = null; }
	@Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Layers {
		@SubscribeEvent
		public static void setup(FMLClientSetupEvent event) {
			// enqueueWork defers the render-layer call to the main thread, off the parallel setup
			// phase.
			event.enqueueWork(() -> ItemBlockRenderTypes.setRenderLayer(SettingsContent.FIRE.get(), RenderType.m_110463_()));
		}
	}
	private SettingsClient() {}
}
