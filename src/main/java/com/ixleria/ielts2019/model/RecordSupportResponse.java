package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

/**
 * Answer to liking (supporting) a recording on the recording wall.
 */
public class RecordSupportResponse extends BaseResponseMode {
}
