// Stand-in for Bukkit's chat colours.
package org.bukkit;

public enum ChatColor {
    /**
     * Five of Bukkit's many codes.
     */
    GREEN('a'), RED('c'), GOLD('6'), BOLD('l'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
