/*
 * Gson target for an edit-goods response: a status string and a data object whose fields map to
 * JSON keys through @SerializedName. Several getters do more than return a field. getText2
 * unescapes HTML. getCondition, getYoutube_link and getUser_class write a fallback value back into
 * their field when the stored one does not fit. getStDway splits the raw deliver_way object into
 * two JSON fragments: it returns the non-COD one and stores the COD one, so getStCod reflects that
 * split only after getStDway has run. ImagesData splits its comma-joined file names on request.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.gson;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class EditGoodInfo {
    @SerializedName("status")
    private String status;

    /**
     * The "data" JSON object maps to EditInfo; when the key is absent Gson leaves this null.
     */
    @SerializedName("data")
    private EditInfo editInfo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public EditInfo getEditInfo() {
        return editInfo;
    }

    public void setEditInfo(EditInfo editInfo) {
        this.editInfo = editInfo;
    }

    /**
     * Gson fills these fields by reflection, so fields without setters, such as specInfoData,
     * deliver_way and youtube_link's JSON value, still receive values.
     */
    public static class EditInfo{
        /**
         * Kept as a raw JsonElement, so any shape of spec_info JSON is accepted and left for
         * callers to read.
         */
        @SerializedName("spec_info")
        private JsonElement specInfoData;

        @SerializedName("user")
        private String user;

        @SerializedName("text2")
        private String text2;

        @SerializedName("class")
        private String classId;

        @SerializedName("className")
        private String className;

        /**
         * A primitive int, so a missing "num" key leaves 0.
         */
        @SerializedName("num")
        private int num;

        @SerializedName("name")
        private String name;

        @SerializedName("images")
        private ImagesData images;

        @SerializedName("goods_price")
        private String goods_price;

        @SerializedName("location")
        private String location;

        /**
         * Kept as a raw JsonElement; getStDway reads it as a flat object mapping way name to cost.
         */
        @SerializedName("deliver_way")
        private JsonElement deliver_way;

        /**
         * Also filled from JSON, but any call to getStDway replaces whatever Gson put here.
         */
        @SerializedName("stCod")
        private String stCod;
        @SerializedName("pay_way")
        private List<String> pay_way;

        @SerializedName("uneditabled_columns")
        private List<String> uneditabled_columns;

        @SerializedName("ship")
        private String ship;

        /**
         * Primitive, so a missing key reads as false.
         */
        @SerializedName("accept_shiprule")
        private boolean accept_shiprule;

        @SerializedName("condition")
        private String condition;

        @SerializedName("user_class")
        private String user_class;

        /**
         * The stored text stays escaped, so every call gives the same unescaped text: "&amp;lt;"
         * becomes "&lt;".
         */
        public String getText2()
        {
            return StringEscapeUtils.unescapeHtml(text2);
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }

        public JsonElement getSpecInfoData() {
            return specInfoData;
        }

        @SerializedName("youtube_link")
        private String youtube_link;

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public ImagesData getImages() {
            return images;
        }

        public void setImages(ImagesData images) {
            this.images = images;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getShip() {
            return ship;
        }

        public void setShip(String ship) {
            this.ship = ship;
        }

        public JsonElement getDeliver_way() {
            return deliver_way;
        }

        /**
         * Expects deliver_way to be a flat JSON object of way name to cost, for example
         * {"post":60,"cod":30}. Its text loses all quotes and braces, giving post:60,cod:30, and
         * is split on commas into post:60 and cod:30. Each pair becomes
         * "name":{"enable":true,"cost":value} and goes to the COD string if its lower-cased name
         * is one of the six listed below, else to the result. Here it returns
         * "post":{"enable":true,"cost":60} and stores "cod":{"enable":true,"cost":30}. A null
         * deliver_way throws NullPointerException.
         */
        public String getStDway()
        {
            String stDway = "";
            // This local shadows the field of the same name; the field is written only by setStCod
            // at the end.
            String stCod = "";

            stDway = deliver_way.toString();
            // Removing every quote also strips quotes from values, so a string cost such as "60"
            // comes out as 60 and is written back unquoted.
            stDway = stDway.replace("\"","").replace("{","").replace("}","");

            String[] arrStway = stDway.split(",");

            System.out.println(stDway);

            // Cleared so the same variable can now collect the non-COD fragments.
            stDway = "";

            for (String seg : arrStway) {
                // The limit of 2 keeps any later colons inside the cost. A segment without a
                // colon, such as the one empty segment of an empty object, names no way.
                String[] pair = seg.split(":", 2);
                if (pair.length < 2) continue;

                String shipment = pair[0];
                String cost = pair[1];
                boolean iscod = false;

                // The name is lower-cased only for this test; the fragment keeps the original
                // case, so "COD" is routed to the COD string but written as "COD".
                if (shipment.toLowerCase().equals("r_postcod") ||shipment.toLowerCase().equals("cvs_cod")
                        ||shipment.toLowerCase().equals("seven_cod") ||shipment.toLowerCase().equals("cod")
                        ||shipment.toLowerCase().equals("f2f") ||shipment.toLowerCase().equals("tcat_cod"))
                {
                    iscod = true;
                }

                // Each fragment ends with a comma so fragments can be joined directly; the last
                // comma is cut off after the loop.
                String shipData = String.format("\"%s\":{\"enable\":true,\"cost\":%s},",shipment, cost);

                if (iscod)
                    stCod += shipData;
                else
                    stDway += shipData;
            }

            // The empty check keeps substring from getting an end index of -1, which would throw,
            // when no way fell into this group.
            if (!stDway.equals(""))
            {
                stDway = stDway.substring(0, stDway.length() - 1);
            }

            if (!stCod.equals(""))
            {
                stCod = stCod.substring(0, stCod.length() - 1);
            }

            // Overwrites any stCod that came from JSON or setStCod; it is "" when no COD way was
            // present.
            setStCod(stCod);
            return stDway;
        }

        public void setStCod(String stCod) {
            this.stCod = stCod;
        }

        public String getStCod() {
            return stCod;
        }

        /**
         * Any value other than "B" is replaced by "C" and stored, so "A" reads back as "C" from
         * now on. A null condition throws NullPointerException.
         */
        public String getCondition() {
            if (!condition.equals("B"))
            {
                condition = "C";
            }
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getYoutube_link() {
            // Only the exact text "false" is blanked, and the field itself is overwritten with "".
            // A null link throws NullPointerException.
            if (youtube_link.equals("false"))
            {

                youtube_link = "";
            }

            return youtube_link;
        }

        public void setYoutube_link(String youtube_link) {
            this.youtube_link = youtube_link;
        }

        public boolean isAccept_shiprule() {
            return accept_shiprule;
        }

        public void setAccept_shiprule(boolean accept_shiprule) {
            this.accept_shiprule = accept_shiprule;
        }

        public String getUser_class() {
            // Empty, null or the literal text "null" all become "0", which is written back to the
            // field.
            if (TextUtils.isEmpty(user_class)||user_class.equals("null"))
            {
                user_class = "0";
            }
            return user_class;
        }

        public void setUser_class(String user_class) {
            this.user_class = user_class;
        }

        public List<String> getPay_way() {
            return pay_way;
        }

        public void setPay_way(List<String> pay_way) {
            this.pay_way = pay_way;
        }

        public List<String> getUneditabled_columns() {
            return uneditabled_columns;
        }

        public void setUneditabled_columns(List<String> uneditabled_columns) {
            this.uneditabled_columns = uneditabled_columns;
        }

        public static class DwayData{
            private int POST;
            private int HOUSE;
            private int REFRIGERATED;
            private int MAPLE;
            private int ISLAND;
            private int SEVEN;
            private int SELF;
            private int R_POSTCOD;
            private int CVS_COD;
            private int SEVEN_COD;
            private int COD;
            private int TCAT_COD;
            private int F2F;

            public int getPOST() {
                return POST;
            }

            public void setPOST(int POST) {
                this.POST = POST;
            }

            public int getHOUSE() {
                return HOUSE;
            }

            public void setHOUSE(int HOUSE) {
                this.HOUSE = HOUSE;
            }

            public int getREFRIGERATED() {
                return REFRIGERATED;
            }

            public void setREFRIGERATED(int REFRIGERATED) {
                this.REFRIGERATED = REFRIGERATED;
            }

            public int getMAPLE() {
                return MAPLE;
            }

            public void setMAPLE(int MAPLE) {
                this.MAPLE = MAPLE;
            }

            public int getISLAND() {
                return ISLAND;
            }

            public void setISLAND(int ISLAND) {
                this.ISLAND = ISLAND;
            }

            public int getSEVEN() {
                return SEVEN;
            }

            public void setSEVEN(int SEVEN) {
                this.SEVEN = SEVEN;
            }

            public int getSELF() {
                return SELF;
            }

            public void setSELF(int SELF) {
                this.SELF = SELF;
            }

            public int getR_POSTCOD() {
                return R_POSTCOD;
            }

            public void setR_POSTCOD(int r_postcod) {
                this.R_POSTCOD = r_postcod;
            }

            public int getCVS_COD() {
                return CVS_COD;
            }

            public void setCVS_COD(int cvs_cod) {
                this.CVS_COD = cvs_cod;
            }

            public int getSEVEN_COD() {
                return SEVEN_COD;
            }

            public void setSEVEN_COD(int SEVEN_COD) {
                this.SEVEN_COD = SEVEN_COD;
            }

            public int getCOD() {
                return COD;
            }

            public void setCOD(int COD) {
                this.COD = COD;
            }

            public int getTCAT_COD() {
                return TCAT_COD;
            }

            public void setTCAT_COD(int TCAT_COD) {
                this.TCAT_COD = TCAT_COD;
            }

            public int getF2F() {
                return F2F;
            }

            public void setF2F(int f2f) {
                this.F2F = f2f;
            }
        }

        /**
         * Holds the images object; with no annotations, Gson maps the JSON keys filename and url
         * to these fields by name.
         */
        public static class ImagesData{
           private String filename;
           private String[] url;
           private String[] fileNameList;

            /**
             * Splits filename on commas on every call and caches the result in fileNameList.
             * "a.jpg,b.jpg" gives two names, "" gives one empty name, and a null filename throws
             * NullPointerException.
             */
            public String[] getFileNameList() {
                fileNameList = filename.split(",");

                return fileNameList;
            }

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public String[] getUrl() {
                return url;
            }

            public void setUrl(String[] url) {
                this.url = url;
            }

        }
    }
}
