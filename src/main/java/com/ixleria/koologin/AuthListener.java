/*
 * Receives an authorization result string; extending Serializable lets a listener travel as an
 * Intent extra.
 */
package com.ixleria.koologin;

import java.io.Serializable;

/**
 * 授权监听器
 */
public interface AuthListener extends Serializable {
    void onAuthorized(String token);
}
