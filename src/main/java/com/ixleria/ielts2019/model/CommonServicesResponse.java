/*
 * Response model whose payload obj is a list of CourseServiceModel entries, on top of the fields
 * inherited from BaseResponseMode; toString is wrapped in Matrix trace calls.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class CommonServicesResponse extends BaseResponseMode implements Serializable {

    /**
     * Pins the serialized form's version id; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1361104889967862946L;
    private List<CourseServiceModel> obj;

    public List<CourseServiceModel> getObj() {
        return obj;
    }

    public void setObj(List<CourseServiceModel> obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(56437);
        String str = "CommonServicesResponse{" +
                "obj=" + obj +
                '}';
        AppMethodBeat.o(56437);
        return str;
    }
}
