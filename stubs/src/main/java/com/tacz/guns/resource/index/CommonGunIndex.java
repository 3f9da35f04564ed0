// Stand-in for TaCZ's CommonGunIndex: a gun's pack data, here its type (pistol, rifle, sniper, ...).
package com.tacz.guns.resource.index;

public final class CommonGunIndex {
    private final String type;

    public CommonGunIndex(String type) { this.type = type; }

    public String getType() { return type; }
}
