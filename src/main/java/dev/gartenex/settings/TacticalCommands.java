/*
 * Builds the whole "/gartenex" Brigadier command tree from the setting definitions and routes each
 * command to the world's saved settings. Reading a value needs no permission, while setting
 * values, resets and presets require permission level 2. Every successful change goes through
 * changed, which pushes a fresh snapshot to all players through SettingsNetwork and reports the
 * result. Login, dimension change and respawn events resend the snapshot to that one player, so
 * clients stay in step. helpLines builds the help text from the same definitions, so the help list
 * follows the commands that exist.
 */
package dev.gartenex.settings;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gartenex")
public final class TacticalCommands
{
    private static final String PREFIX = "/gartenex ";

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event)
    {
        // The bare root command prints help, the same as "/gartenex help".
        var root = Commands.literal("gartenex")
            .executes(c -> help(c.getSource())).build();
        // The help subcommand is an explicit child, so "/gartenex help" and the bare root call the
        // same handler.
        root.addChild(Commands.literal("help").executes(c -> help(c.getSource())).build());
        root.addChild(Commands.literal("settings")
            .executes(c -> show(c.getSource(), null))
            .then(Commands.argument("category", StringArgumentType.word())
                .suggests((c, b) -> SharedSuggestionProvider.suggest(
                    SettingDefinitions.categories(), b))
                .executes(c -> show(c.getSource(), StringArgumentType.getString(c, "category"))))
            .build());
        // The permission check sits on the reset node itself, so every reset child under it
        // inherits the level 2 requirement.
        var reset = Commands.literal("reset").requires(s -> s.hasPermission(2)).build();
        reset.addChild(Commands.literal("all").executes(c -> {
            WorldSettings.get(c.getSource().getServer()).resetAll();
            changed(c.getSource(), "All settings restored to defaults.");
            return 1;
        }).build());
        reset.addChild(Commands.literal("category").then(Commands.argument("category", StringArgumentType.word())
            .suggests((c, b) -> SharedSuggestionProvider.suggest(SettingDefinitions.categories(), b))
            .executes(c -> {
                String category = StringArgumentType.getString(c, "category");
                // The command reports unknown categories itself, because a word argument accepts
                // any text, not only the suggested names.
                if (!SettingDefinitions.categories().contains(category))
                    return fail(c.getSource(), "Unknown category: " + category);
                WorldSettings.get(c.getSource().getServer()).resetCategory(category);
                changed(c.getSource(), category + " restored to defaults."); return 1;
            })).build());
        // Each key's words become a chain of literals. For example, "radius radar" becomes
        // /gartenex radius radar, taking an optional value. Brigadier's addChild merges nodes
        // with the same name, so keys that share a first word share one node.
        for (var d : SettingDefinitions.all())
        {
            // The leaf is named after the key's last word, for example "radar" from "radius
            // radar"; path adds the earlier words above it.
            var leaf = Commands.literal(d.key().substring(d.key().lastIndexOf(' ') + 1))
                .executes(c -> query(c.getSource(), d));
            // The argument type follows the setting's type, so Brigadier rejects values outside
            // min and max before executes runs. For INTEGER settings the bounds are cast to int.
            leaf.then(Commands.argument("value", (ArgumentType<?>) (d.type() == SettingDefinitions.Type.BOOLEAN
                    ? BoolArgumentType.bool()
                    : d.type() == SettingDefinitions.Type.INTEGER
                        ? IntegerArgumentType.integer((int) d.min(), (int) d.max())
                        : DoubleArgumentType.doubleArg(d.min(), d.max())))
                .requires(s -> s.hasPermission(2))
                .executes(c -> {
                    Object raw = d.type() == SettingDefinitions.Type.BOOLEAN ? BoolArgumentType.getBool(c, "value")
                        : d.type() == SettingDefinitions.Type.INTEGER ? IntegerArgumentType.getInteger(c, "value")
                        : DoubleArgumentType.getDouble(c, "value");
                    // The parsed value is turned back into text and passes through WorldSettings
                    // validation again in set.
                    return set(c.getSource(), d, raw.toString());
                }));
            root.addChild(path(d.key(), leaf).build());
            // The reset path mirrors the setting path under /gartenex reset. The message reads
            // the value back after the reset, so it shows the default.
            var resetLeaf = Commands.literal(d.key().substring(d.key().lastIndexOf(' ') + 1)).executes(c -> {
                WorldSettings.get(c.getSource().getServer()).reset(d.key());
                changed(c.getSource(), d.key() + " restored to " + WorldSettings.get(
                    c.getSource().getServer()).value(d.key()) + "."); return 1;
            });
            reset.addChild(path(d.key(), resetLeaf).build());
        }
        // The four explosion keys are set in one command, so the snapshot broadcast and the
        // feedback message happen once rather than four times.
        root.addChild(Commands.literal("explosions").then(Commands.literal("blockdamage").then(
            Commands.argument("value", BoolArgumentType.bool()).requires(s -> s.hasPermission(2))
                .executes(c -> {
                    var data = WorldSettings.get(c.getSource().getServer());
                    String value = Boolean.toString(BoolArgumentType.getBool(c, "value"));
                    for (String kind : List.of("c4", "grenade", "mine", "bomb"))
                        data.set("explosions " + kind + " blockdamage", value);
                    changed(c.getSource(), "All mod explosion block damage: " + value); return 1;
                }))).build());
        // The redirect looks up the "radius" then "radar" nodes, which exist only after the
        // definition loop above has run, so this must stay after it. With the redirect, "/gartenex
        // radiusradar 64" parses its value as if typed after "radius radar".
        root.addChild(Commands.literal("radiusradar")
            .executes(c -> query(c.getSource(), SettingDefinitions.get("radius radar")))
            .redirect(root.getChild("radius").getChild("radar")).build());
        root.addChild(reset);
        var preset = Commands.literal("preset").requires(s -> s.hasPermission(2));
        preset.then(Commands.literal("list").executes(c -> {
            reply(c.getSource(), "World presets: " + String.join(", ", WorldSettings.get(
                c.getSource().getServer()).presetNames())); return 1;
        }));
        // Each action gets its own literal with a name argument. The lambda captures its own
        // action string, and the suggestions list the world's current preset names.
        for (String action : List.of("save", "load", "delete"))
            preset.then(Commands.literal(action).then(Commands.argument("name", StringArgumentType.word())
                .suggests((c, b) -> SharedSuggestionProvider.suggest(WorldSettings.get(
                    c.getSource().getServer()).presetNames(), b))
                    .executes(c -> preset(c.getSource(), action, StringArgumentType.getString(c, "name")))));
        root.addChild(preset.build());
        // The root is attached last, after all of its children have been added.
        event.getDispatcher().getRoot().addChild(root);
    }

    private static LiteralArgumentBuilder<CommandSourceStack> path(
        String key, LiteralArgumentBuilder<CommandSourceStack> leaf)
    {
        // The loop wraps from the second-to-last word back to the first. For "explosions c4
        // blockdamage" it yields explosions → c4 → blockdamage(leaf).
        String[] parts = key.split(" ");
        for (int i = parts.length - 2; i >= 0; i--)
            leaf = Commands.literal(parts[i]).then(leaf);
        return leaf;
    }

    private static int query(CommandSourceStack source, SettingDefinitions.Definition d)
    {
        // Shows the effective value with the unit and the default. It always returns 1, so show
        // can call it once per setting.
        reply(source, d.key() + " = " + WorldSettings.get(source.getServer()).value(d.key())
            + " " + d.unit() + " (default: " + d.defaultValue() + ")"); return 1;
    }

    private static int set(CommandSourceStack source, SettingDefinitions.Definition d, String raw)
    {
        var data = WorldSettings.get(source.getServer());
        // The old value is read before the change so the message can show the transition, for
        // example "radius radar: 32 -> 64 blocks".
        String old = data.value(d.key());
        try { data.set(d.key(), raw); }
        catch (IllegalArgumentException e) { return fail(source, e.getMessage()); }
        changed(source, d.key() + ": " + old + " -> " + data.value(d.key())
            + (d.unit().isEmpty() ? "" : " " + d.unit())); return 1;
    }

    private static void changed(CommandSourceStack source, String text)
    {
        // The full settings snapshot goes to all players before the feedback, so clients already
        // hold the new values when the message appears.
        SettingsNetwork.broadcast(source.getServer());
        // The true flag lets the change be relayed to other operators and the log, unlike reply,
        // which passes false for plain reads.
        source.sendSuccess(() -> Component.literal("[Tactical Camo] " + text), true);
    }

    private static void reply(CommandSourceStack source, String text)
    {
        source.sendSuccess(() -> Component.literal(text), false);
    }

    private static int fail(CommandSourceStack source, String text)
    {
        source.sendFailure(Component.literal(text)); return 0;
    }

    private static int show(CommandSourceStack source, String category)
    {
        // A null category means no argument was given and lists every setting; an unknown name
        // fails before any output.
        if (category != null && !SettingDefinitions.categories().contains(category))
            return fail(source, "Unknown category: " + category);
        for (var d : SettingDefinitions.all())
            if (category == null || d.category().equals(category)) query(source, d);
        return 1;
    }

    private static int preset(CommandSourceStack source, String action, String name)
    {
        var data = WorldSettings.get(source.getServer());
        try
        {
            switch (action)
            {
                // save can throw IllegalArgumentException for a bad name or a full preset list;
                // load and delete report a missing name through their false result.
                case "save" -> data.savePreset(name);
                case "load" -> { if (!data.loadPreset(name)) return fail(source, "Unknown preset: " + name); }
                case "delete" -> { if (!data.deletePreset(name)) return fail(source, "Unknown preset: " + name); }
            }
        }
        catch (IllegalArgumentException e) { return fail(source, e.getMessage()); }
        // Reached only on success. Loading a preset changes the values, and the broadcast inside
        // changed sends them to clients.
        changed(source, "Preset " + name + ": " + action + " completed.");
        return 1;
    }

    /** Builds the full command list shown by {@code help}. */
    public static List<String> helpLines()
    {
        var lines = new ArrayList<String>();
        lines.add("TACTICAL CAMO - ALL COMMANDS");
        lines.add("Distances: blocks. Times: seconds. Damage: 2 points = 1 heart.");
        lines.add("Set values: operator level 2. Omit a value to read it. Changes are saved per world.");
        String category = "";
        for (var d : SettingDefinitions.all())
        {
            // A header is added whenever the category differs from the previous definition's.
            // Starting from "" gives the first group a header, and definitions of one category
            // print under one heading only if they are adjacent.
            if (!category.equals(d.category()))
            {
                category = d.category();
                lines.add("[" + category.toUpperCase(Locale.ROOT) + "]");
            }
            lines.add("/gartenex " + d.key() + " " + d.argument()
                + " - " + d.description() + ".");
        }
        lines.add("[MANAGEMENT]");
        lines.add("/gartenex radiusradar <blocks> - Alias for radius radar.");
        lines.add("/gartenex explosions blockdamage <true|false> - Set block damage for all mod explosions.");
        lines.add("/gartenex settings [category] - Show current values and defaults.");
        lines.add("/gartenex reset <setting path> - Reset one setting, e.g. reset radius radar.");
        lines.add("/gartenex reset category <category> - Reset a whole category.");
        lines.add("/gartenex reset all - Restore all default settings.");
        lines.add("/gartenex preset save <name> - Save the current settings as a world preset.");
        lines.add("/gartenex preset load <name> - Apply a saved world preset.");
        lines.add("/gartenex preset delete <name> - Delete a saved world preset.");
        lines.add("/gartenex preset list - List this world's saved presets.");
        lines.add("/gartenex help - Print this entire English command list in chat.");
        return List.copyOf(lines);
    }

    private static int help(CommandSourceStack source)
    {
        var lines = helpLines();
        // Players get the list as a help screen packet; other sources, such as the console, get
        // the lines one by one as chat feedback.
        if (source.getEntity() instanceof ServerPlayer p) SettingsNetwork.help(p, lines);
        else for (String line : lines) reply(source, line);
        return 1;
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent e)
    { if (e.getEntity() instanceof ServerPlayer p) SettingsNetwork.send(p); }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e)
    { if (e.getEntity() instanceof ServerPlayer p) SettingsNetwork.send(p); }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent e)
    { if (e.getEntity() instanceof ServerPlayer p) SettingsNetwork.send(p); }

    private TacticalCommands() {}
}
