// Stand-in for Minecraft's client Screen: a titled screen that knows the screen it was opened from.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {

    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }
}
