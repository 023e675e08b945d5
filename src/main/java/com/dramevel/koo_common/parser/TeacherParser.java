/*
 * Turns JSON response text into course-recommendation model objects. parseLiveInfo reads one
 * live-room object, hands its productList array to parseProducts, and packs the results into a
 * CourseList, while parseTeachers handles a separate top-level array of teacher records. Each
 * method catches JSONException, prints it, and returns whatever it has built so far instead of
 * throwing, so a missing or mistyped field yields a partly filled result rather than an error. All
 * methods are static and share no state.
 */
package com.dramevel.koo_common.parser;

import com.dramevel.koo_common.courserecommendation.model.CourseList;
import com.dramevel.koo_common.courserecommendation.model.CourseInfo;
import com.dramevel.koo_common.courserecommendation.model.TeacherInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherParser {
    
    /**
     * All four fields are read before any setter runs, so if any read throws (for example
     * qrCodeWords is absent) the returned category keeps its default state with no id, courses,
     * QR code image or words set.
     */
    public static CourseList parseLiveInfo(String responseJson) {
        AppMethodBeat.i(39504);
        CourseList category = new CourseList();

        try {
            JSONObject rootObject = new JSONObject(responseJson);

            int liveId = rootObject.getInt("liveId");
            JSONArray productList = rootObject.getJSONArray("productList");

            // parseProducts catches its own JSONException, so a bad product entry shortens the
            // course list but does not stop this method from filling the remaining fields.
            List<CourseInfo> products = parseProducts(productList);

            String qrCodeImg = rootObject.getString("qrCodeImg");
            String qrCodeWords = rootObject.getString("qrCodeWords");

            category.setLiveId(liveId);
            category.setCourses(products);
            category.setQrCodeImage(qrCodeImg);
            category.setQrCodeWords(qrCodeWords);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(39504);
        return category;
    }

    /**
     * Stops at the first element that fails to parse: entries before it are kept, it and all later
     * ones are dropped. For example, three products where the second lacks price gives a list of
     * one.
     */
    public static List<CourseInfo> parseProducts(JSONArray productArray) {
        AppMethodBeat.i(39505);
        List<CourseInfo> products = new ArrayList<>();

        try {
            for (int i = 0; i < productArray.length(); i++) {
                CourseInfo info = new CourseInfo();
                JSONObject productObject = productArray.getJSONObject(i);

                String classHours = productObject.getString("classHours");
                String overTime = productObject.getString("overTime");
                String pictureUrl = productObject.getString("pictureUrl");
                // Read as a double and narrowed to float when stored, so precision beyond float
                // range is lost.
                double price = productObject.getDouble("price");
                int productId = productObject.getInt("productId");
                String productName = productObject.getString("productName");
                String productTeachers = productObject.getString("productTeachers");

                // productTeacherInfos is the only optional key; when it is absent the setter is
                // skipped and CourseInfo keeps its default for that field.
                if (productObject.has("productTeacherInfos")) {
                    String productTeacherInfos = productObject.getString("productTeacherInfos");
                    info.setProductTeacherInfos(productTeacherInfos);
                }

                String productUrl = productObject.getString("productUrl");
                String productWapUrl = productObject.getString("productWapUrl");

                info.setClassHours(classHours);
                info.setOverTime(overTime);
                info.setPictureUrl(pictureUrl);
                info.setPrice((float) price);
                info.setProductId(productId);
                info.setProductName(productName);
                info.setProductTeachers(productTeachers);
                info.setProductUrl(productUrl);
                info.setProductWapUrl(productWapUrl);

                // Added only after every required field has been read, so the list never holds a
                // half-filled CourseInfo.
                products.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(39505);
        return products;
    }

    /**
     * Expects a JSON array at the top level; a parse failure at element i returns the teachers
     * from indexes before i, or an empty list if the text itself is not a valid array.
     */
    public static List<TeacherInfo> parseTeachers(String teachersJson) {
        AppMethodBeat.i(39506);
        List<TeacherInfo> teachers = new ArrayList<>();

        try {
            JSONArray teachersArray = new JSONArray(teachersJson);

            for (int i = 0; i < teachersArray.length(); i++) {
                JSONObject teacherObject = teachersArray.getJSONObject(i);
                TeacherInfo teacher = new TeacherInfo();

                // minphoto, name, photo and id are all required; any one missing ends the loop at
                // this element.
                String minphoto = teacherObject.getString("minphoto");
                String name = teacherObject.getString("name");
                String photo = teacherObject.getString("photo");
                int id = teacherObject.getInt("id");

                teacher.setMinPhoto(minphoto);
                teacher.setName(name);
                teacher.setId(id);
                teacher.setPhoto(photo);

                teachers.add(teacher);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(39506);
        return teachers;
    }
}
