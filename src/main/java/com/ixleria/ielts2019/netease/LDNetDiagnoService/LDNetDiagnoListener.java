package com.ixleria.ielts2019.netease.LDNetDiagnoService;

/**
 * Receives the diagnosis log: each new part while it runs, then the whole log at the end.
 */
public interface LDNetDiagnoListener {

    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);
}
