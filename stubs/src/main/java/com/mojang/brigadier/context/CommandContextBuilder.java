// Stand-in for brigadier's CommandContextBuilder: a small working replacement; not the real library.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final S source;
    private final CommandNode<S> rootNode;
    private final int start;
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
    private Command<S> command;
    private CommandContextBuilder<S> child;

    public CommandContextBuilder(S source, CommandNode<S> rootNode, int start) {
        this.source = source;
        this.rootNode = rootNode;
        this.start = start;
    }

    public S getSource() { return source; }
    public CommandNode<S> getRootNode() { return rootNode; }
    public List<ParsedCommandNode<S>> getNodes() { return nodes; }
    public Command<S> getCommand() { return command; }
    public CommandContextBuilder<S> getChild() { return child; }

    public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> argument) { arguments.put(name, argument); return this; }
    /**
     * Only records the node; the real builder also widens the context range and takes the node's
     * redirect modifier and fork flag.
     */
    public CommandContextBuilder<S> withNode(CommandNode<S> node, int from, int to) { nodes.add(new ParsedCommandNode<>(node, from, to)); return this; }
    public CommandContextBuilder<S> withCommand(Command<S> command) { this.command = command; return this; }
    public CommandContextBuilder<S> withChild(CommandContextBuilder<S> child) { this.child = child; return this; }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source, rootNode, start);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        copy.child = child;
        return copy;
    }

    public CommandContext<S> build(String input) {
        return new CommandContext<>(source, input, arguments, command, rootNode, nodes, child == null ? null : child.build(input));
    }
}
