package dev.gartenex.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartenex.Host;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class SettingsCommandTest {
    private final Launcher host = Host.get();

    @Test
    void gartenexCommandReadsSetsResetsAndKeepsPresets() {
        ServerPlayer guest = host.join("P6Guest");
        ServerPlayer op = host.join("P6Op");
        host.operators.add(op.m_20148_());
        WorldSettings data = WorldSettings.get(host.server);
        try {
            assertEquals(TacticalCommands.helpLines(), host.console("/gartenex"));
            assertEquals(List.of(), host.command(op, "/gartenex help"));
            String chat = Minecraft.getInstance().f_91065_.m_93076_().f_93760_.get(0).f_240363_().getString();
            assertTrue(chat.startsWith("TACTICAL CAMO - ALL COMMANDS\n"), chat);
            assertTrue(host.console("/gartenex settings radius").contains("radius radar = 16 blocks (default: 16)"));
            assertEquals(List.of("Unknown category: x"), host.console("/gartenex settings x"));

            host.command(guest, "/gartenex radius radar 40");
            assertEquals("16", data.value("radius radar"));
            assertEquals(List.of("[Tactical Camo] radius radar: 16 -> 40 blocks"), host.command(op, "/gartenex radius radar 40"));
            assertEquals("40", Settings.value(Minecraft.getInstance().level, "radius radar"));
            host.command(op, "/gartenex radius radar 9999");
            assertEquals("40", data.value("radius radar"));
            host.command(op, "/gartenex radiusradar 24");
            assertEquals("24", data.value("radius radar"));
            host.console("/gartenex explosions blockdamage true");
            for (String kind : List.of("c4", "grenade", "mine", "bomb"))
                assertEquals("true", data.value("explosions " + kind + " blockdamage"));
            host.console("/gartenex reset radius radar");
            assertEquals("16", data.value("radius radar"));

            host.console("/gartenex radius radar 40");
            host.server.m_129783_().getDataStorage().reload();
            data = WorldSettings.get(host.server);
            assertEquals("40", data.value("radius radar"));
            host.console("/gartenex reset category radius");
            assertEquals("16", data.value("radius radar"));

            host.console("/gartenex radius radar 40");
            assertEquals(List.of("[Tactical Camo] Preset a: save completed."), host.console("/gartenex preset save a"));
            host.console("/gartenex reset all");
            assertEquals("false", data.value("explosions c4 blockdamage"));
            assertEquals(List.of("World presets: a"), host.console("/gartenex preset list"));
            host.console("/gartenex preset load a");
            assertEquals("40", data.value("radius radar"));
            host.console("/gartenex preset delete a");
            assertEquals(List.of("Unknown preset: a"), host.console("/gartenex preset load a"));
            assertEquals(List.of("Use 1-32 letters, digits, _ or -"), host.console("/gartenex preset save a.b"));
        } finally {
            host.console("/gartenex reset all");
            host.operators.remove(op.m_20148_());
        }
        assertEquals("16", Settings.value(Minecraft.getInstance().level, "radius radar"));
    }
}
