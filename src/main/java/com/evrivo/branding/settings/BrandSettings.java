package com.evrivo.branding.settings;

/**
 * Settings a brand keeps for itself.
 */
public final class BrandSettings {
}
