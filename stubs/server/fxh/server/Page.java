// Part of the stand-in for the app's backend (not served): PageHelper-shaped paging of a list.
package fxh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class Page {
    /** page 从 1 开始（默认 1），rows 默认 20；pageNum 回显请求的页码 */
    public static JsonObject of(List<? extends JsonElement> all, Req req) {
        int page = Math.max(1, req.integer("page", 1));
        int rows = req.integer("rows", 20);
        if (rows <= 0) rows = 20;
        int total = all.size();
        int pages = (total + rows - 1) / rows;
        int from = Math.min(total, (page - 1) * rows), to = Math.min(total, from + rows);
        JsonArray list = new JsonArray();
        for (JsonElement e : all.subList(from, to)) list.add(e);
        JsonObject o = new JsonObject();
        o.addProperty("pageNum", page);
        o.addProperty("pageSize", rows);
        o.addProperty("size", to - from);
        o.addProperty("startRow", to > from ? from + 1 : 0);
        o.addProperty("endRow", to);
        o.addProperty("total", total);
        o.addProperty("pages", pages);
        o.addProperty("prePage", page > 1 ? page - 1 : 0);
        o.addProperty("nextPage", page < pages ? page + 1 : 0);
        o.addProperty("isFirstPage", page == 1);
        o.addProperty("isLastPage", page >= pages);
        o.addProperty("hasPreviousPage", page > 1);
        o.addProperty("hasNextPage", page < pages);
        // Unlike PageHelper's PageInfo, which also returns navigatePages, navigatepageNums,
        // navigateFirstPage and navigateLastPage, this stub never adds those fields.
        o.add("list", list);
        return o;
    }
}
