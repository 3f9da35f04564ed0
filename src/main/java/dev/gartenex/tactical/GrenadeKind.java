/*
 * Lists the six grenade kinds, maps each to its registered item across three content classes, and
 * offers a wrapping lookup by integer id.
 */
package dev.gartenex.tactical;

import dev.gartenex.operations.OperationContent;
import dev.gartenex.recon.ReconContent;

import net.minecraft.world.item.Item;

public enum GrenadeKind {
    SMOKE, FLASH, MOLOTOV, SIGNAL, FRAG, GAS;
    public Item item(){ return switch(this){ case SMOKE->TacticalContent.SMOKE.get(); case FLASH->TacticalContent.FLASH.get(); case MOLOTOV->TacticalContent.MOLOTOV.get(); case SIGNAL-> ReconContent.SIGNAL.get(); case FRAG-> OperationContent.FRAG.get(); case GAS-> OperationContent.GAS.get(); }; }
    /**
     * floorMod wraps any int into 0 to 5, so -1 gives GAS, 7 gives FLASH and no id throws.
     */
    public static GrenadeKind from(int id){ return values()[Math.floorMod(id, values().length)];
    }
}
