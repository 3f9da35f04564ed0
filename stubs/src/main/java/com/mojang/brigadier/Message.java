// Stand-in for brigadier's Message: a small working replacement; not the real library.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
