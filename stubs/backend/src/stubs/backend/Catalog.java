// Stand-in for the app's backend: catalog side — products, search with facets, stores, CMS pages and
// components, navigation tree, remote/version config, server configurations, and the outside
// services the app calls (Criteo retail media, Swogo bundles, PowerReviews display/write).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static stubs.backend.BackendServer.Req;
import static stubs.backend.BackendServer.arr;
import static stubs.backend.BackendServer.err;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.page;
import static stubs.backend.BackendServer.str;

/**
 * Serves catalog reads from the in-memory Data: register binds each OCC or raw route to a lambda
 * that reads Data's products, categories, brands, stores, promotions, config and CMS JSON, so
 * every answer comes from the loaded sample data. Search splits the colon-joined query into text,
 * sort and facet pairs, scores each product, counts facet values with that facet's own filter left
 * out, then sorts and pages the hits. Review flags and votes and the beacon counters change Data
 * in place, so later requests in the same server run see them.
 */
final class Catalog {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private static final String[][] SORTS = {{"score", "Relevantie"}, {"price-asc", "Prijs oplopend"},
            {"price-desc", "Prijs aflopend"}, {"name-asc", "Naam A-Z"}, {"name-desc", "Naam Z-A"}, {"rating", "Beoordeling"}};
    private static final String[][] FACETS = {{"category", "Categorie"}, {"brand", "Merk"}, {"promotion", "Aanbiedingen"}, {"price", "Prijs"}};

    private Catalog() {}

    static void register(BackendServer s) {
        Data d = s.data;
        s.occ("GET", "products/{code}", r -> product(d, r.var("code")));
        s.occ("GET", "products/ean/{ean}", r -> {
            for (JsonObject p : d.products.values()) if (r.var("ean").equals(str(p, "ean"))) return d.product(str(p, "code"));
            throw err(400, "UnknownIdentifierError", "Product with EAN '" + r.var("ean") + "' not found");
        });
        s.occ("GET", "products", r -> {
            JsonObject m = new JsonObject();
            for (String c : String.join(",", r.qAll("codes")).split(","))
                if (d.products.containsKey(c.trim())) m.add(c.trim(), d.product(c.trim()));
            return m;
        });
        s.occ("GET", "products/search", r -> search(s, r, r.q("categoryCode"), null));
        s.occ("GET", "search", r -> search(s, r, r.q("categoryCode"), null));
        s.occ("GET", "categories/{code}", r -> {
            JsonObject c = d.category(r.var("code"));
            if (c == null) throw err(404, "UnknownIdentifierError", "Category '" + r.var("code") + "' not found");
            return c;
        });
        s.occ("GET", "categories/{code}/products", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String c : d.products.keySet()) if (inCategory(d, c, r.var("code"))) out.add(d.product(c));
            return out;
        });
        s.occ("GET", "products/{code}/stock", r -> productStock(d, r));
        s.occ("GET", "products/{code}/stock/{store}", r -> {
            product(d, r.var("code"));
            JsonObject st = d.storeByName(r.var("store"));
            if (st == null) throw err(404, "UnknownIdentifierError", "Store '" + r.var("store") + "' not found");
            return Data.stockJson(d.storeStock(st, r.var("code")));
        });
        s.occ("GET", "search/autocomplete/{term}", r -> autocomplete(d, r.var("term")));
        s.occ("GET", "products/suggestions", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement t : autocomplete(d, r.q("term")).getAsJsonArray("suggestions"))
                out.add(obj("value", str(t.getAsJsonObject(), "term")));
            return obj("suggestions", out);
        });
        s.occ("GET", "search/popularTerms", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement t : d.config.getAsJsonArray("popularTerms"))
                if (out.size() < r.qi("maxResults", 5))
                    out.add(obj("keyword", t.getAsString(), "url", "/search?text=" + URLEncoder.encode(t.getAsString(), StandardCharsets.UTF_8)));
            return out;
        });
        s.occ("GET", "catalogs/{catalogId}/{version}/brands", r -> brands(d, r));
        s.occ("GET", "catalogs/brands", r -> brands(d, r));
        s.occ("GET", "categories/brandRoot/map", r -> {
            Map<String, List<JsonObject>> byLetter = new TreeMap<>();
            for (String b : d.brands.keySet()) {
                String name = str(d.brands.get(b), "name");
                byLetter.computeIfAbsent(name.substring(0, 1).toUpperCase(Locale.ROOT), x -> new ArrayList<>())
                        .add(obj("code", b, "name", name, "url", "/b/" + b));
            }
            return byLetter;
        });
        s.occ("GET", "promotions/gwp", r -> arr());
        s.occ("GET", "promotionTiles/{container}/{tab}", r -> promotionTiles(d, r));
        s.occ("GET", "stores", r -> stores(d, r));
        s.occ("GET", "stores/{id}", r -> {
            JsonObject st = d.storeByName(r.var("id"));
            if (st == null) throw err(404, "UnknownIdentifierError", "Store '" + r.var("id") + "' not found");
            return d.store(st, null, null);
        });
        s.occ("GET", "stores/town/{town}", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : d.stores) if (str(st, "town").equalsIgnoreCase(r.var("town"))) out.add(d.store(st, null, null));
            return obj("pointOfServices", out);
        });
        s.occ("GET", "stores/country/{iso}", r -> {
            List<JsonObject> out = new ArrayList<>();
            if ("NL".equalsIgnoreCase(r.var("iso"))) for (JsonObject st : d.stores) out.add(d.store(st, null, null));
            return obj("pointOfServices", out);
        });
        s.occ("GET", "configurations", r -> {
            JsonObject c = d.config.getAsJsonObject("configurations");
            if (r.q("key") == null || !c.has(r.q("key"))) throw err(404, "UnknownIdentifierError", "No configuration " + r.q("key"));
            return obj("key", r.q("key"), "value", str(c, r.q("key")));
        });
        s.occ("GET", "configurations/group", r -> d.config.getAsJsonArray("configurationGroup"));
        s.occ("GET", "reasons", r -> obj("reasons", d.config.getAsJsonArray("contactReasons")));
        s.occ("GET", "shops/{code}", r -> {
            JsonObject shop = d.config.getAsJsonObject("shops").getAsJsonObject(r.var("code"));
            if (shop == null) throw err(404, "UnknownIdentifierError", "Shop '" + r.var("code") + "' not found");
            return shop;
        });
        s.occ("POST", "enhance-reviews/{reviewId}/report", r -> {
            review(d, r.var("reviewId"));
            return null;
        });

        // CMS: Gandalf pages by absolute URL, and the OCC cms/pages + cms/components views of them.
        s.raw("GET", "/cms/pages/{file}", r -> cmsPage(d, r.var("file").replaceFirst("\\.json$", "")));
        s.raw("GET", "/cms/navigation.json", r -> navigation(d));
        s.occ("GET", "cms/pages/homepage", r -> cmsPage(d, "home"));
        s.occ("GET", "cms/pages/{pageId}", r -> cmsPage(d, r.var("pageId")));
        s.occ("GET", "cms/pages", r -> cmsPage(d, r.q("pageLabelOrId")));
        s.occ("GET", "cms/components/{id}", r -> component(d, r.var("id")));
        s.occ("GET", "cms/components", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : String.join(",", r.qAll("componentIds")).split(","))
                if (!id.isBlank() && d.load("cms/components.json").getAsJsonObject().has(id.trim())) out.add(component(d, id.trim()));
            JsonObject pagination = new JsonObject();
            List<JsonObject> shown = page(r, out, 100, pagination);
            return obj("component", shown, "pagination", pagination);
        });

        // Remote configuration and version configuration (ConfigurationURL / VersionConfigurationURL).
        s.raw("GET", "/config/remote.json", r -> {
            JsonObject c = d.load("config/remote.json").getAsJsonObject();
            c.addProperty("EngagementModulus", s.engagementModulus());
            synchronized (s) { s.configOverrides.entrySet().forEach(e -> c.add(e.getKey(), e.getValue())); }
            return c;
        });
        s.raw("GET", "/config/versions.json", r -> {
            JsonObject v = d.load("config/versions.json").getAsJsonObject();
            synchronized (s) { v.getAsJsonArray("Versions").addAll(s.versionRules); }
            return v;
        });
        // Every non-PDF media path answers with the same fixed PNG bytes, and every .pdf path with
        // the one generated leaflet, whatever file the path names; a real media host returns the
        // stored file instead.
        s.raw("GET", "/media/**", r -> {
            if (r.var("**").endsWith(".pdf")) {
                r.header("Content-Type", "application/pdf");
                return pdf();
            }
            r.header("Content-Type", "image/png");
            return PNG;
        });

        // Criteo retail media (CriteoBaseUrl) and its beacons.
        s.raw("GET", "/criteo/delivery/retailmedia", r -> criteo(s, r));
        s.raw("GET", "/criteo/beacon/{id}", r -> {
            d.beacons.merge(r.var("id"), 1, Integer::sum);
            return null;
        });

        // Swogo bundles (GardetorBaseUrl) and its analytics pixel (GardetorAnalyticsBaseUrl).
        s.raw("GET", "/swogo/accessories/{codes}", r -> accessories(d, r.var("codes")));
        s.raw("GET", "/swogo/accessories", r -> accessories(d, r.q("codes")));
        for (String m : new String[]{"GET", "POST"})
            s.raw(m, "/swogo/analytics/**", r -> {
                d.beacons.merge("swogo:" + r.var("**"), 1, Integer::sum);
                r.status = 204;
                return null;
            });

        // PowerReviews display and write services.
        s.raw("GET", "/m/{merchant}/l/{locale}/product/{pageIds}/reviews", r -> reviews(d, r));
        s.raw("POST", "/flagugc", r -> {
            JsonObject rv = review(d, str(r.json(), "ugc_id"));
            rv.addProperty("flagged", true);
            return new JsonObject();
        });
        s.raw("POST", "/voteugc", r -> {
            JsonObject b = r.json(), rv = review(d, str(b, "ugc_id"));
            String key = "helpful".equalsIgnoreCase(str(b, "vote_type")) ? "helpful" : "notHelpful";
            rv.addProperty(key, (rv.has(key) ? rv.get(key).getAsInt() : 0) + 1);
            return new JsonObject();
        });
    }

    /** A one-page PDF document (a leaflet): a coloured block on an A-format page. */
    static byte[] pdf() {
        String content = "0.2 0.4 0.8 rg 20 20 160 240 re f";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 280] /Contents 4 0 R >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static JsonObject product(Data d, String code) {
        JsonObject p = d.product(code);
        if (p == null) throw err(404, "UnknownIdentifierError", "Product with code '" + code + "' not found");
        return p;
    }

    static boolean inCategory(Data d, String productCode, String code) {
        JsonObject p = d.products.get(productCode);
        if (code.startsWith("promo_")) {
            JsonObject promo = d.activePromotion(productCode);
            return promo != null && code.substring(6).equals(str(promo, "code"));
        }
        if (code.startsWith("brand_")) return code.substring(6).equals(str(p, "brand"));
        return d.categoryPath(str(p, "category")).contains(code);
    }

    private static String facetValue(Data d, String facet, String productCode) {
        JsonObject p = d.products.get(productCode);
        switch (facet) {
            case "category": return str(p, "category");
            case "brand": return str(p, "brand");
            case "promotion": { JsonObject promo = d.activePromotion(productCode); return promo == null ? null : str(promo, "code"); }
            case "pid": return productCode; // the product's code (the order detail's "order again" looks its products up so)
            case "isPromoItem": return String.valueOf(d.activePromotion(productCode) != null);
            default: {
                double v = p.get("price").getAsDouble();
                return v < 5 ? "0-5" : v < 10 ? "5-10" : v < 20 ? "10-20" : "20-";
            }
        }
    }

    private static String facetValueName(Data d, String facet, String value) {
        switch (facet) {
            case "category": return str(d.categories.get(value), "name");
            case "brand": return str(d.brands.get(value), "name");
            case "promotion": return str(d.promotions.get(value), "title");
            default: return value.endsWith("-") ? "€ " + value.substring(0, value.length() - 1) + " en meer" : "€ " + value.replace("-", " - ");
        }
    }

    private static int relevance(Data d, String code, String[] words) {
        JsonObject p = d.products.get(code);
        String name = str(p, "name").toLowerCase(Locale.ROOT);
        String rest = (str(p, "description") + " " + str(d.brands.get(str(p, "brand")), "name") + " "
                + str(d.categories.get(str(p, "category")), "name")).toLowerCase(Locale.ROOT);
        int score = 0;
        for (String w : words) {
            if (w.equals(code) || w.equals(str(p, "ean"))) score += 10;
            else if (name.contains(w)) score += 2;
            else if (rest.contains(w)) score += 1;
            else return 0;
        }
        return score;
    }

    private static String queryString(String text, String sort, List<String[]> filters) {
        StringBuilder b = new StringBuilder(text).append(':').append(sort);
        for (String[] f : filters) b.append(':').append(f[0]).append(':').append(f[1]);
        return b.toString();
    }

    private static JsonObject queryJson(String q) {
        return obj("query", obj("value", q), "url", "/search?q=" + URLEncoder.encode(q, StandardCharsets.UTF_8));
    }

    /**
     * OCC product search. query is "text:sort:facet:value:facet:value..."; facets of one code are
     * OR-ed, different codes AND-ed. categoryCode may be a category, brand_<code> or promo_<code>.
     */
    static JsonObject search(BackendServer s, Req r, String categoryCode, List<String> restrictTo) {
        Data d = s.data;
        String[] parts = r.q("query") == null ? new String[]{""} : r.q("query").split(":", -1);
        String text = parts[0].trim();
        String sort = r.q("sort") != null && !r.q("sort").isBlank() ? r.q("sort")
                : parts.length > 1 && !parts[1].isBlank() ? parts[1] : "score";
        if (sort.equals("relevance")) sort = "score";
        List<String[]> filters = new ArrayList<>();
        for (int i = 2; i + 1 < parts.length; i += 2) filters.add(new String[]{parts[i], parts[i + 1]});
        String[] words = text.isEmpty() || text.equals("*") ? new String[0] : text.toLowerCase(Locale.ROOT).split("\\s+"); // "*" matches all

        Map<String, Integer> scores = new LinkedHashMap<>();
        for (String code : d.products.keySet()) {
            if (restrictTo != null && !restrictTo.contains(code)) continue;
            if (categoryCode != null && !categoryCode.isBlank() && !inCategory(d, code, categoryCode)) continue;
            int score = words.length == 0 ? 1 : relevance(d, code, words);
            if (score > 0) scores.put(code, score);
        }
        JsonArray facets = new JsonArray();
        for (String[] facet : FACETS) {
            Map<String, Integer> counts = new TreeMap<>(facet[0].equals("price")
                    ? Comparator.comparingInt((String v) -> Integer.parseInt(v.split("-")[0])) : Comparator.<String>naturalOrder());
            for (String code : scores.keySet()) {
                if (!passes(d, code, filters, facet[0])) continue;
                String v = facetValue(d, facet[0], code);
                if (v != null) counts.merge(v, 1, Integer::sum);
            }
            if (counts.isEmpty()) continue;
            JsonArray values = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                List<String[]> toggled = new ArrayList<>();
                boolean selected = false;
                for (String[] f : filters) if (f[0].equals(facet[0]) && f[1].equals(e.getKey())) selected = true; else toggled.add(f);
                if (!selected) toggled.add(new String[]{facet[0], e.getKey()});
                values.add(obj("code", e.getKey(), "name", facetValueName(d, facet[0], e.getKey()), "count", e.getValue(),
                        "selected", selected, "query", queryJson(queryString(text, sort, toggled))));
            }
            facets.add(obj("code", facet[0], "name", facet[1], "multiSelect", true, "visible", true, "category", facet[0].equals("category"),
                    "priority", facets.size(), "values", values, "topValues", values));
        }
        JsonArray breadcrumbs = new JsonArray();
        for (String[] f : filters) {
            List<String[]> rest = new ArrayList<>(filters);
            rest.remove(f);
            String facetName = f[0];
            for (String[] facet : FACETS) if (facet[0].equals(f[0])) facetName = facet[1];
            breadcrumbs.add(obj("facetCode", f[0], "facetName", facetName, "facetValueCode", f[1],
                    "facetValueName", facetValueName(d, f[0], f[1]), "removeQuery", queryJson(queryString(text, sort, rest))));
        }
        List<String> hits = new ArrayList<>();
        for (String code : scores.keySet()) if (passes(d, code, filters, null)) hits.add(code);
        Comparator<String> byPrice = Comparator.comparingDouble(c -> d.products.get(c).get("price").getAsDouble());
        Comparator<String> byName = Comparator.comparing(c -> str(d.products.get(c), "name").toLowerCase(Locale.ROOT));
        hits.sort(switch (sort) {
            case "price-asc" -> byPrice;
            case "price-desc" -> byPrice.reversed();
            case "name-asc" -> byName;
            case "name-desc" -> byName.reversed();
            case "rating" -> Comparator.comparingDouble((String c) -> d.reviewSummary(c).get("averageRating").getAsDouble()).reversed();
            default -> Comparator.comparingInt((String c) -> -scores.get(c));
        });
        JsonObject pagination = new JsonObject();
        List<JsonObject> products = new ArrayList<>();
        for (String c : page(r, hits, 20, pagination)) products.add(d.product(c));
        pagination.addProperty("sort", sort);
        JsonArray sorts = new JsonArray();
        for (String[] so : SORTS) sorts.add(obj("code", so[0], "name", so[1], "selected", so[0].equals(sort)));
        // a keyword with a page of its own sends the shopper there
        JsonObject redirects = d.catalog.getAsJsonObject("keywordRedirects");
        JsonElement redirect = redirects == null ? null : redirects.get(text.toLowerCase(Locale.ROOT));
        return obj("freeTextSearch", text, "categoryCode", categoryCode, "currentQuery", queryJson(queryString(text, sort, filters)),
                "products", products, "facets", facets, "breadcrumbs", breadcrumbs, "pagination", pagination, "sorts", sorts,
                "keywordRedirectUrl", redirect);
    }

    private static boolean passes(Data d, String code, List<String[]> filters, String ignoredFacet) {
        Map<String, Boolean> byFacet = new LinkedHashMap<>();
        for (String[] f : filters) {
            if (f[0].equals(ignoredFacet)) continue;
            boolean hit = f[1].equals(facetValue(d, f[0], code));
            byFacet.merge(f[0], hit, Boolean::logicalOr);
        }
        return !byFacet.containsValue(false);
    }

    private static JsonObject autocomplete(Data d, String term) {
        String t = term == null ? "" : term.toLowerCase(Locale.ROOT).trim();
        List<JsonObject> products = new ArrayList<>();
        JsonArray suggestions = new JsonArray(), brands = new JsonArray();
        int total = 0;
        for (String code : d.products.keySet()) {
            if (t.isEmpty() || relevance(d, code, t.split("\\s+")) == 0) continue;
            total++;
            if (products.size() < 5) products.add(d.product(code));
            String name = str(d.products.get(code), "name");
            if (suggestions.size() < 5) suggestions.add(obj("term", name.toLowerCase(Locale.ROOT)));
        }
        for (String b : d.brands.keySet()) {
            if (t.isEmpty() || !str(d.brands.get(b), "name").toLowerCase(Locale.ROOT).contains(t)) continue;
            int count = 0;
            for (JsonObject p : d.products.values()) if (b.equals(str(p, "brand"))) count++;
            brands.add(obj("masterBrand", d.masterBrand(b), "productCount", count));
        }
        return obj("products", products, "productsTotalNumberOfResults", total, "suggestions", suggestions, "brands", brands,
                "hasResults", total > 0 || brands.size() > 0);
    }

    private static JsonObject brands(Data d, Req r) {
        List<JsonObject> out = new ArrayList<>();
        String codes = String.join(",", r.qAll("codes"));
        for (String b : d.brands.keySet())
            if (codes.isBlank() || List.of(codes.split(",")).contains(b)) out.add(d.masterBrand(b));
        return obj("brands", out);
    }

    private static JsonObject promotionTiles(Data d, Req r) {
        Map<String, JsonArray> tilesByCategory = new LinkedHashMap<>();
        for (JsonObject promo : d.promotions.values()) {
            if (!d.promotionActive(promo)) continue;
            for (JsonObject p : d.products.values()) {
                if (!str(promo, "code").equals(str(p, "promo"))) continue;
                String top = d.categoryPath(str(p, "category")).get(0);
                JsonArray tiles = tilesByCategory.computeIfAbsent(top, x -> new JsonArray());
                boolean present = false;
                for (JsonElement t : tiles) present |= str(promo, "code").equals(str(t.getAsJsonObject(), "code"));
                if (!present) tiles.add(obj("code", str(promo, "code"), "title", str(promo, "title"), "subTitle", str(promo, "description"),
                        "available", true, "storeOnly", promo.get("storeOnly"), "localizedURLLink", "/a/" + str(promo, "code"),
                        "image", obj("format", "product", "url", d.config.get("mediaBase").getAsString() + "/promotions/" + str(promo, "code") + ".png")));
            }
        }
        JsonArray categories = new JsonArray();
        tilesByCategory.forEach((c, tiles) -> categories.add(obj("uid", c, "title", str(d.categories.get(c), "name"), "promotionTiles", tiles)));
        return obj("tabs", arr(obj("uid", r.var("tab"), "title", "Aanbiedingen", "type", "promotions", "enableCategoryView", true,
                "localizedURLLink", "/aanbiedingen", "categories", categories)));
    }

    static JsonObject stores(Data d, Req r) {
        Double lat = r.qd("latitude"), lng = r.qd("longitude");
        double radiusKm = r.qd("radius") == null ? 100 : r.qd("radius") / 1000.0;
        String q = r.q("query") == null ? "" : r.q("query").toLowerCase(Locale.ROOT).trim();
        String pickup = r.q("pickupAvailable");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject st : d.stores) {
            String hay = (str(st, "name") + " " + str(st, "displayName") + " " + str(st, "town") + " " + str(st, "postalCode") + " "
                    + str(st, "line1")).toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && !hay.contains(q) && !hay.replace(" ", "").contains(q.replace(" ", ""))) continue;
            if ("true".equals(pickup) && !st.get("pickup").getAsBoolean()) continue;
            JsonObject json = d.store(st, lat, lng);
            if (lat != null && lng != null && json.get("distanceKm").getAsDouble() > radiusKm) continue;
            found.add(json);
        }
        found.sort(lat != null && lng != null ? Comparator.comparingDouble(j -> j.get("distanceKm").getAsDouble())
                : Comparator.comparing(j -> str(j, "displayName")));
        JsonObject pagination = new JsonObject();
        return obj("stores", page(r, found, 20, pagination), "pagination", pagination, "locationText", r.q("query"),
                "sourceLatitude", lat, "sourceLongitude", lng);
    }

    private static JsonObject productStock(Data d, Req r) {
        JsonObject product = product(d, r.var("code"));
        JsonObject res = stores(d, r);
        for (JsonElement e : res.getAsJsonArray("stores")) {
            JsonObject st = e.getAsJsonObject();
            st.add("stockInfo", Data.stockJson(d.storeStock(d.storeByName(str(st, "name")), r.var("code"))));
        }
        res.add("product", product);
        return res;
    }

    // ---- CMS -----------------------------------------------------------------------------------

    static JsonObject cmsPage(Data d, String name) throws java.io.IOException {
        if (name == null || !name.matches("[A-Za-z0-9_-]+") || d.text("cms/" + name + ".json") == null)
            throw err(404, "CMSItemNotFoundError", "No page '" + name + "'");
        return enrich(d, d.load("cms/" + name + ".json")).getAsJsonObject();
    }

    private static JsonObject component(Data d, String id) throws java.io.IOException {
        JsonElement c = d.load("cms/components.json").getAsJsonObject().get(id);
        if (c == null) throw err(404, "CMSItemNotFoundError", "No component '" + id + "'");
        return enrich(d, c).getAsJsonObject();
    }

    /** Fills the products that CMS components name by code (productCodes/products/product). */
    private static JsonElement enrich(Data d, JsonElement e) {
        if (e.isJsonArray()) for (JsonElement i : e.getAsJsonArray()) enrich(d, i);
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        for (String k : new ArrayList<>(o.keySet())) enrich(d, o.get(k));
        String type = str(o, "typeCode");
        String codes = str(o, "productCodes") != null ? str(o, "productCodes") : "TopProductsComponent".equals(type) ? str(o, "products") : null;
        if (codes != null) {
            List<JsonObject> list = new ArrayList<>();
            for (String c : codes.split("[ ,]+")) if (d.products.containsKey(c)) list.add(d.product(c));
            o.add("gandalfProducts", BackendServer.el(list));
        }
        if (type != null && type.contains("Product") && o.get("product") != null && o.get("product").isJsonPrimitive())
            o.add("gandalfProduct", d.product(str(o, "product")));
        return o;
    }

    /** Navigation tabs (NavigationURL): the "shop" tab carries the category tree, under the root id the catalog screen starts from. */
    private static JsonArray navigation(Data d) {
        return arr(obj("title", "Shop", "type", "shop", "navigation", navNode(d, null, "RootCategory", "Alle categorieën")));
    }

    private static JsonObject navNode(Data d, String code, String id, String name) {
        JsonArray subs = new JsonArray();
        for (JsonObject c : d.categories.values())
            if (java.util.Objects.equals(code, str(c, "parent"))) subs.add(navNode(d, str(c, "code"), str(c, "code"), str(c, "name")));
        return obj("id", id, "name", name, "categoryCode", code, "url", code == null ? null : "/c/" + code,
                "image", code == null ? null : d.config.get("mediaBase").getAsString() + "/categories/" + code + ".png",
                "subcategories", subs);
    }

    // ---- outside services ----------------------------------------------------------------------

    /** Criteo retail-media delivery: sponsored products fitting the event, with beacons. */
    private static JsonObject criteo(BackendServer s, Req r) {
        Data d = s.data;
        if (r.q("criteo-partner-id") == null || r.q("event-type") == null)
            throw new BackendServer.ApiError(400, obj("status", "error", "message", "criteo-partner-id and event-type are required"));
        String event = r.q("event-type"), keywords = r.q("keywords"), category = r.q("category"), item = r.q("item");
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject p : d.products.values()) {
            String code = str(p, "code");
            if (!p.has("sponsored") || code.equals(item) || products.size() >= 4) continue;
            if (keywords != null && !keywords.isBlank() && !bidsOn(p, keywords.toLowerCase(Locale.ROOT).split("\\s+"))) continue;
            if (category != null && !category.isBlank() && !inCategory(d, code, category)) continue;
            if (item != null && d.products.containsKey(item)
                    && !d.categoryPath(str(p, "category")).get(0).equals(d.categoryPath(str(d.products.get(item), "category")).get(0))) continue;
            String id = BackendServer.randomHex(6);
            products.add(obj("ProductID", code, "ProductName", str(p, "name"), "Price", str(Data.price(p.get("price").getAsDouble()), "value"),
                    "Image", s.base + "/media/products/" + code + "-plp.png", "ProductPage", "/p/" + code,
                    "OnLoadBeacon", s.base + "/criteo/beacon/load-" + id, "OnViewBeacon", s.base + "/criteo/beacon/view-" + id,
                    "OnClickBeacon", s.base + "/criteo/beacon/click-" + id));
        }
        String placement = r.q("page-id") == null ? event + "_API_app" : r.q("page-id");
        String id = BackendServer.randomHex(6);
        JsonObject detail = obj("format", "sponsored_products", "products", products,
                "OnLoadBeacon", s.base + "/criteo/beacon/load-" + id, "OnViewBeacon", s.base + "/criteo/beacon/view-" + id,
                "rendering", obj("background_image", "//127.0.0.1:" + s.port() + "/media/criteo/" + id + ".png", "redirect_url", "n/a"));
        JsonObject placements = new JsonObject();
        placements.add(placement, products.isEmpty() ? arr() : arr(detail));
        return obj("status", "OK", "placements", arr(placements));
    }

    /** A search sponsors the products that bid on one of its words: "sponsored": [words] (true bids on none). */
    private static boolean bidsOn(JsonObject p, String[] words) {
        if (!p.get("sponsored").isJsonArray()) return false;
        for (JsonElement bid : p.getAsJsonArray("sponsored"))
            for (String w : words) if (bid.getAsString().equals(w)) return true;
        return false;
    }

    private static JsonObject accessories(Data d, String codes) {
        JsonObject out = new JsonObject();
        if (codes == null) return out;
        for (String c : codes.split(",")) {
            JsonObject p = d.products.get(c.trim());
            if (p != null && p.has("accessories"))
                out.add(c.trim(), arr(obj("accessories", p.getAsJsonArray("accessories"), "messages", arr())));
        }
        return out;
    }

    private static JsonObject review(Data d, String ugcId) {
        for (Map.Entry<String, JsonElement> e : d.catalog.getAsJsonObject("reviews").entrySet())
            for (JsonElement rv : e.getValue().getAsJsonArray())
                if (str(rv.getAsJsonObject(), "id").equals(ugcId)) return rv.getAsJsonObject();
        throw err(404, "UnknownIdentifierError", "Review '" + ugcId + "' not found");
    }

    private static JsonObject reviews(Data d, Req r) {
        JsonObject pr = d.config.getAsJsonObject("powerReviews");
        if (!str(pr, "merchantId").equals(r.var("merchant")) || !str(pr, "apiKey").equals(r.q("apikey")))
            throw new BackendServer.ApiError(403, obj("message", "Invalid merchant or api key"));
        int from = r.qi("paging.from", 0), size = r.qi("paging.size", 10), total = 0;
        String sort = r.q("sort") == null ? "newest" : r.q("sort").toLowerCase(Locale.ROOT);
        String search = r.q("search") == null ? "" : r.q("search").toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (String pageId : r.var("pageIds").split(",")) {
            JsonArray all = d.catalog.getAsJsonObject("reviews").getAsJsonArray(pageId);
            List<JsonObject> list = new ArrayList<>();
            if (all != null) for (JsonElement e : all)
                if ((str(e.getAsJsonObject(), "headline") + " " + str(e.getAsJsonObject(), "comments")).toLowerCase(Locale.ROOT).contains(search))
                    list.add(e.getAsJsonObject());
            Comparator<JsonObject> byRating = Comparator.comparingDouble(o -> o.get("rating").getAsDouble());
            Comparator<JsonObject> byDate = Comparator.comparing(o -> str(o, "date"));
            list.sort(sort.contains("lowest") ? byRating : sort.contains("rating") || sort.contains("highest") ? byRating.reversed()
                    : sort.contains("oldest") ? byDate : sort.contains("helpful") ? Comparator.comparingInt((JsonObject o) ->
                    o.has("helpful") ? -o.get("helpful").getAsInt() : 0) : byDate.reversed());
            total += list.size();
            int[] histogram = new int[5];
            for (JsonObject o : list) histogram[Math.max(0, Math.min(4, o.get("rating").getAsInt() - 1))]++;
            JsonArray reviews = new JsonArray();
            for (JsonObject o : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
                reviews.add(obj("ugc_id", o.get("id").getAsInt(), "review_id", o.get("id").getAsInt(),
                        "details", obj("headline", str(o, "headline"), "comments", str(o, "comments"), "nickname", str(o, "nickname"),
                                "locale", r.var("locale"), "product_page_id", pageId,
                                "created_date", java.time.Instant.parse(str(o, "date")).toEpochMilli()),
                        "badges", obj("is_verified_buyer", o.has("verified")),
                        "metrics", obj("rating", o.get("rating").getAsDouble(), "helpful_votes", o.has("helpful") ? o.get("helpful").getAsInt() : 0,
                                "not_helpful_votes", o.has("notHelpful") ? o.get("notHelpful").getAsInt() : 0)));
            }
            JsonObject summary = d.reviewSummary(pageId);
            results.add(obj("page_id", pageId, "reviews", reviews, "rollup", obj("average_rating", summary.get("averageRating"),
                    "review_count", list.size(), "rating_count", list.size(), "rating_histogram", histogram, "name", str(d.products.get(pageId), "name"))));
        }
        return obj("results", results, "paging", obj("total_results", total, "page_size", size,
                "pages_total", (total + size - 1) / Math.max(1, size), "current_page_number", from / Math.max(1, size) + 1));
    }
}
