package com.galvadex.mpmlib.service;

import org.json.JSONObject;

/**
 * Receives the plain payload of each file EncryptHandler saves, before it is encrypted.
 */
public interface EncryptHandlerListener {
    void onSaveJsonData(JSONObject jsonData);
}
