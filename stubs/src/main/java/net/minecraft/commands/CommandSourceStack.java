// Stand-in for Minecraft 1.20.1's CommandSourceStack: only what the mod calls; not the real game.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final Entity entity;
    private final MinecraftServer server;
    private final Consumer<Component> output;
    private final List<Component> replies = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(String textName, ServerLevel level, Vec3 position, int permissionLevel, Entity entity,
                              MinecraftServer server, Consumer<Component> output) {
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.entity = entity;
        this.server = server;
        this.output = output == null ? c -> System.out.println(c.getString()) : output;
    }

    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public Entity getEntity() { return entity; }
    public MinecraftServer getServer() { return server; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /**
     * informAdmins is ignored and every message is stored and passed to output, unlike the game,
     * which can stay silent or also notify operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean informAdmins) {
        Component text = message.get();
        replies.add(text);
        output.accept(text);
    }

    public void sendFailure(Component message) {
        failures.add(message);
        output.accept(message);
    }
}
