/*
 * Derives one-character sort letters from names and search keys, and filters a list of
 * SortableCountry entries against a query. The converter is created on the first getSortLetter
 * call and reused after that. filter never changes its input list. It returns a new list that
 * keeps the input order and holds each matching entry at most once.
 */
package com.vallaren.cloud.common.countrycode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountrySearchHelper {

    /**
     * Null until getSortLetter first runs with a non-null string. It is then kept for every later
     * call.
     */
    private com.vallaren.utils.ImageDataSource converter;

    /**
     * 取汉字的首字母
     *
     * @param string
     * @return
     */
    public String getSortLetter(String string) {
        // A null string skips the conversion and yields "#".
        if (string != null) {
            if (converter == null)
                converter = new com.vallaren.utils.ImageDataSource();

            // Only the first character of the converted text is kept, so convert must return at
            // least one character, or substring(0, 1) throws.
            string = converter.convert(string).substring(0, 1);
            string = string.toUpperCase(Locale.CHINESE);
            // Only a letter accepted by this pattern is returned. Anything else falls through to
            // the "#" bucket.
            if (string.matches("")) {
                return string.toUpperCase(Locale.CHINESE);
            }

        }
        return "#";
    }

    /**
     * Unlike getSortLetter, the raw key is used without conversion, and a null or blank key gives
     * null instead of "#".
     */
    public String getSortLetterOfKey(String key){
        if (key != null) {
            if ("".equals(key.trim()))
                return null;
            // Trimming first keeps leading spaces out of the letter, e.g. "  ab" becomes "a", then
            // "A".
            key = key.trim().substring(0, 1);
            key = key.toUpperCase(Locale.CHINESE);
            if (key.matches("")) {
                return key.toUpperCase(Locale.CHINESE);
            }
            return "#";
        }
        return null;
    }

    /**
     * 过滤掉不匹配的结果
     *
     * @param query
     *            查询内容
     */
    public List<SortableCountry> filter(String query,List<SortableCountry> list) {

        List<SortableCountry> result = new ArrayList<>();
        // Queries that start with a digit or "+" are used as typed. All other queries are
        // lower-cased first. Both branches then test the same six match conditions.
        if (query.matches("^([0-9]|[/+]).*")) {// 以数字或+开头的查询

            // Country codes are compared in upper case with a fixed locale, so the result does not
            // depend on the device language.
            String upperQuery = query.toUpperCase(Locale.ENGLISH);
            for(SortableCountry model : list ){
                // Entries without a phone code or name can never match and are skipped.
                if (model.phoneCode == null || model.name == null) {
                    // 防止 code or name find is null
                    continue;
                }

                // Containment is tested both ways. A phone code "44" matches the queries "4", "44"
                // and "440", and "+44" also matches through the "+" prefix test.
                if (model.phoneCode.contains(query)
                        || query.contains(model.phoneCode)
                        || model.countryCode.contains(upperQuery)
                        || upperQuery.contains(model.countryCode)
                        || (query.startsWith("+") && ("+" + model.phoneCode).contains(query))
                        || model.name.contains(query)
                        ) {
                    // The list scan uses equals, so the same entry appearing twice in the input is
                    // added once. Each check costs one pass over the result.
                    if (!result.contains(model)) {
                        result.add(model);
                    }
                }

            }
        } else {
            // The name is compared with the lower-cased query, so a name containing capitals only
            // matches where those capitals are not part of the query.
            query = query.toLowerCase(Locale.CHINESE);
            String upperQuery = query.toUpperCase(Locale.ENGLISH);

            for (SortableCountry model : list ) {

                if (model.phoneCode == null || model.name == null) {
                    // 防止 code or name find is null
                    continue;
                }

                if (model.phoneCode.contains(query)
                        || query.contains(model.phoneCode)
                        || (query.startsWith("+") && ("+" + model.phoneCode).contains(query))
                        || model.name.contains(query)
                        || model.countryCode.contains(upperQuery)
                        || upperQuery.contains(model.countryCode)) {
                    if (!result.contains(model)) {
                        result.add(model);
                    }
                }
            }
        }
        // An empty list comes back when nothing matches. The query itself must be non-null,
        // because matches is called on it.
        return result;
    }
}
