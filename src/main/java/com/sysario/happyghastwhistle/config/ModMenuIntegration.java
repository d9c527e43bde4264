/*
 * Gives Mod Menu this mod's config screen by returning a method reference to
 * HappyGhastWhistleConfigScreen.createScreen as the screen factory.
 */
package com.sysario.happyghastwhistle.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return HappyGhastWhistleConfigScreen::createScreen;
	}
}
