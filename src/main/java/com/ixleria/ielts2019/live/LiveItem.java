package com.ixleria.ielts2019.live;

import java.io.Serializable;

/**
 * One part of a live lesson as the course list sends it; LiveBean only keeps the list.
 */
public class LiveItem implements Serializable {
}
