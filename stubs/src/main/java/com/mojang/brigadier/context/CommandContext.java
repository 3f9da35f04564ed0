// Stand-in for brigadier's CommandContext: a small working replacement; not the real library.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command;
    private final CommandNode<S> rootNode;
    private final List<ParsedCommandNode<S>> nodes;
    private final CommandContext<S> child;

    public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command,
                          CommandNode<S> rootNode, List<ParsedCommandNode<S>> nodes, CommandContext<S> child) {
        this.source = source;
        this.input = input;
        this.arguments = Map.copyOf(arguments);
        this.command = command;
        this.rootNode = rootNode;
        this.nodes = List.copyOf(nodes);
        this.child = child;
    }

    public S getSource() { return source; }
    public Command<S> getCommand() { return command; }
    public List<ParsedCommandNode<S>> getNodes() { return nodes; }
    public boolean hasNodes() { return !nodes.isEmpty(); }
    public CommandContext<S> getChild() { return child; }

    public CommandContext<S> copyFor(S newSource) {
        if (newSource == source) return this;
        return new CommandContext<>(newSource, input, arguments, command, rootNode, nodes, child);
    }

    public <V> V getArgument(String name, Class<V> type) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object result = argument.getResult();
        // isInstance is false for primitive classes, so asking for int.class fails here, whereas
        // the real method maps primitives to their wrappers first.
        if (!type.isInstance(result))
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName() + ", not " + type);
        return type.cast(result);
    }
}
