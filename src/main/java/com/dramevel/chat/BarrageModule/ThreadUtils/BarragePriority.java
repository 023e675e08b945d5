package com.dramevel.chat.BarrageModule.ThreadUtils;

/**
 * Priority of a barrage display task in a PriorityThreadPool; a lower ordinal runs first.
 */
public enum BarragePriority {
    HIGH
}
