// Stand-in for DataFixerUpper's Type: only what the mod calls; not the real library.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
