/*
 * Mod entry point that registers effects, loads the config, sanitizes and re-saves it, then
 * registers the reload command.
 */
package com.sysario.happyghastwhistle;

import com.sysario.happyghastwhistle.command.ReloadCommand;
import com.sysario.happyghastwhistle.config.HappyGhastWhistleConfig;
import com.sysario.happyghastwhistle.effect.ModEffects;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HappyGhastWhistle implements ModInitializer {

    public static final String MOD_ID = "happy_ghast_whistle";
    public static final String MOD_NAME = "Happy Ghast Whistle";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    @Override
    public void onInitialize() {
        
        ModEffects.register();
        HappyGhastWhistleConfig.HANDLER.load();
        // Sanitizing before the save means the written config file holds the values after
        // sanitize, not the raw loaded ones.
        HappyGhastWhistleConfig.HANDLER.instance().sanitize();
        HappyGhastWhistleConfig.HANDLER.save();
        ReloadCommand.register();
        LOGGER.info("Happy Ghast Whistle mod initialized.");
    }


}
