/* Replaces the missing native core memost_ffi: a replacement written for this project.
 * Databases and the dashboard, kept as plain JSON.
 * A database is a document of kind "database" whose db_json is
 *   {"schema":[{"id","name","type",...,"options":[{"id","name","color"}]}], "views":[{"id","name","type",...}], "template":id|null}
 * (the "title" column is the row's title). Its rows are documents with db_id set and vals = {colId: value}.
 * databaseGet answers {"id","title","icon","schema","views","view","template_id","rows":[{"id","title","icon",
 * "values","sort_order","created_at","updated_at"}],"total","truncated"}.
 * The dashboard keeps {"widgets":[...]} in content_kv; a query spec is {"source":"notes","field":"created"|"updated",
 * "folder_id"?,"tag"?,"database_id"?}. */
#include "content.h"

#define DEFAULT_DB "{\"schema\":[{\"id\":\"title\",\"name\":\"\",\"type\":\"title\"}],\"views\":[{\"id\":\"%s\",\"name\":\"\",\"type\":\"table\"}],\"template\":null}"

static int is_db(sqlite3 *db, const char *id) {
    return sint(db, "SELECT count(*) FROM docs WHERE id=? AND kind='database' AND trashed_at IS NULL", "s", id) > 0;
}
static char *db_create(sqlite3 *db, const char *folder, const char *name, const char *host) {
    char *id = doc_create(db, folder, name, NULL, "database"), *view = core_new_id(), json[256];
    snprintf(json, sizeof json, DEFAULT_DB, view);
    sx(db, "UPDATE docs SET db_json=?, inline_host=? WHERE id=?", "sss", json, host, id);
    free(view);
    return id;
}
/* db_json := expr, an SQL expression over db_json, ?1 and ?2 */
static int db_update(sqlite3 *db, const char *id, const char *expr, const char *a, const char *b) {
    char sql[1024];
    snprintf(sql, sizeof sql, "UPDATE docs SET db_json=%s, updated_at=?3 WHERE id=?4 AND kind='database'", expr);
    return sx(db, sql, "ssis", a, b, core_now_ms(), id);
}
/* JSON array text of strings */
static char *json_strs(char **v, int n) {
    Buf b = {0};
    b_raw(&b, "[", 1);
    for (int i = 0; i < n; i++) {
        if (i) b_raw(&b, ",", 1);
        b_raw(&b, "\"", 1);
        for (const char *c = v[i]; *c; c++) {
            if (*c == '"' || *c == '\\') b_raw(&b, "\\", 1);
            if ((unsigned char)*c >= 0x20) b_raw(&b, c, 1);
        }
        b_raw(&b, "\"", 1);
    }
    b_raw(&b, "]", 2);
    return (char *)b.d;
}

EXPORT RustBuffer M(create_database)(void *p, RustBuffer folderId, RustBuffer name, RustCallStatus *st) {
    char *folder = arg_optstr(folderId), *nm = arg_str(name), *id = NULL; RustBuffer r = {0};
    ENTER;
    id = db_create(db, folder, nm, NULL);
    r = doc_one(db, id, st);
out: LEAVE; free(folder); free(nm); free(id); return r;
}

EXPORT RustBuffer M(create_inline_database)(void *p, RustBuffer hostDocId, RustBuffer name, RustCallStatus *st) {
    char *host = arg_str(hostDocId), *nm = arg_str(name), *id = NULL, *folder = NULL; RustBuffer r = {0};
    ENTER;
    if (!doc_exists(db, host)) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    folder = sstr(db, "SELECT folder_id FROM docs WHERE id=?", "s", host);
    id = db_create(db, folder, nm, host);
    r = doc_one(db, id, st);
out: LEAVE; free(host); free(nm); free(id); free(folder); return r;
}

static char *db_get(sqlite3 *db, const char *id, const char *view, int64_t limit) {
    return sstr(db,
        "SELECT json_object('id',d.id,'title',d.title,'icon',COALESCE(json_extract(d.props,'$.icon'),''),"
        " 'schema',json_extract(d.db_json,'$.schema'),'views',json_extract(d.db_json,'$.views'),"
        " 'view',json((SELECT v.value FROM json_each(d.db_json,'$.views') v WHERE ?2 IS NULL OR json_extract(v.value,'$.id')=?2 ORDER BY v.key LIMIT 1)),"
        " 'template_id',json_extract(d.db_json,'$.template'),"
        " 'rows',(SELECT json_group_array(json(x)) FROM (SELECT json_object('id',r.id,'title',r.title,'icon',COALESCE(json_extract(r.props,'$.icon'),''),"
        "   'values',json(r.vals),'sort_order',r.sort_order,'created_at',r.created_at,'updated_at',r.updated_at) AS x FROM docs r"
        "   WHERE r.db_id=d.id AND r.trashed_at IS NULL AND r.id IS NOT json_extract(d.db_json,'$.template') ORDER BY r.sort_order, r.created_at LIMIT ?3)),"
        " 'total',(SELECT count(*) FROM docs r WHERE r.db_id=d.id AND r.trashed_at IS NULL AND r.id IS NOT json_extract(d.db_json,'$.template')),"
        " 'truncated',json(CASE WHEN ?3>=0 AND (SELECT count(*) FROM docs r WHERE r.db_id=d.id AND r.trashed_at IS NULL"
        "   AND r.id IS NOT json_extract(d.db_json,'$.template'))>?3 THEN 'true' ELSE 'false' END))"
        " FROM docs d WHERE d.id=?1 AND d.kind='database' AND d.trashed_at IS NULL", "ssi", id, view, limit);
}

EXPORT RustBuffer M(database_get_limited)(void *p, RustBuffer docId, RustBuffer viewId, RustBuffer limit, RustCallStatus *st) {
    char *id = arg_str(docId), *view = arg_optstr(viewId), *json = NULL;
    Rd rd = rd_of(limit); int64_t lim = r_u8(&rd) ? (int64_t)r_u32(&rd) : -1; arg_free(limit);
    RustBuffer r = {0};
    ENTER;
    if (!(json = db_get(db, id, view, lim))) set_err(st, E_NOT_FOUND, NULL); else r = rb_string(json);
out: LEAVE; free(id); free(view); free(json); return r;
}

EXPORT RustBuffer M(database_get)(void *p, RustBuffer docId, RustBuffer viewId, RustCallStatus *st) {
    char *id = arg_str(docId), *view = arg_optstr(viewId), *json = NULL; RustBuffer r = {0};
    ENTER;
    if (!(json = db_get(db, id, view, -1))) set_err(st, E_NOT_FOUND, NULL); else r = rb_string(json);
out: LEAVE; free(id); free(view); free(json); return r;
}

EXPORT RustBuffer M(database_template)(void *p, RustBuffer dbId, RustCallStatus *st) {
    char *id = arg_str(dbId), *t = NULL; RustBuffer r = {0};
    ENTER;
    if (!is_db(db, id)) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    t = sstr(db, "SELECT json_extract(d.db_json,'$.template') FROM docs d JOIN docs t ON t.id=json_extract(d.db_json,'$.template')"
                 " WHERE d.id=? AND t.trashed_at IS NULL", "s", id);
    Buf b = {0};
    b_optstr(&b, t);
    r = b_done(&b);
out: LEAVE; free(id); free(t); return r;
}

/* one cell; the "title" column is the row's title, JSON null clears the cell. 0 when the row is missing */
static int set_value(sqlite3 *db, const char *row, const char *col, const char *value) {
    if (!strcmp(col, "title"))
        return sx(db, "UPDATE docs SET title=COALESCE(json_extract(?1,'$'),''), updated_at=?2 WHERE id=?3", "sis", value, core_now_ms(), row) > 0;
    return sx(db, "UPDATE docs SET vals=CASE WHEN json_type(?2)='null' THEN json_remove(vals,'$.\"'||?1||'\"')"
                  " ELSE json_set(vals,'$.\"'||?1||'\"',json(?2)) END, updated_at=?3 WHERE id=?4", "ssis", col, value, core_now_ms(), row) > 0;
}

/* a new row (body from the template, if any) at the bottom or the top */
static char *row_create(sqlite3 *db, const char *dbid, int top, const char *col, const char *value) {
    char *folder = sstr(db, "SELECT folder_id FROM docs WHERE id=?", "s", dbid);
    char *body = sstr(db, "SELECT t.body FROM docs d JOIN docs t ON t.id=json_extract(d.db_json,'$.template') WHERE d.id=?", "s", dbid);
    char *id = doc_create(db, folder, "", body, NULL);
    sx(db, top ? "UPDATE docs SET db_id=?1, sort_order=(SELECT COALESCE(min(sort_order),1)-1 FROM docs WHERE db_id=?1) WHERE id=?2"
               : "UPDATE docs SET db_id=?1, sort_order=(SELECT COALESCE(max(sort_order),0)+1 FROM docs WHERE db_id=?1) WHERE id=?2",
       "ss", dbid, id);
    if (col && value) set_value(db, id, col, value);
    free(folder); free(body);
    return id;
}
/* takes the strings */
static RustBuffer row_call(void *p, char *dbid, int top, char *col, char *val, RustCallStatus *st) {
    char *id = NULL; RustBuffer r = {0};
    ENTER;
    if (!is_db(db, dbid)) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    id = row_create(db, dbid, top, col, val);
    r = doc_one(db, id, st);
out: LEAVE; free(dbid); free(col); free(val); free(id); return r;
}
EXPORT RustBuffer M(database_create_row)(void *p, RustBuffer dbId, RustCallStatus *st) { return row_call(p, arg_str(dbId), 0, NULL, NULL, st); }
EXPORT RustBuffer M(database_create_row_at_top)(void *p, RustBuffer dbId, RustBuffer colId, RustBuffer valueJson, RustCallStatus *st) {
    return row_call(p, arg_str(dbId), 1, arg_optstr(colId), arg_optstr(valueJson), st);
}
EXPORT RustBuffer M(database_create_row_with_value)(void *p, RustBuffer dbId, RustBuffer colId, RustBuffer valueJson, RustCallStatus *st) {
    return row_call(p, arg_str(dbId), 0, arg_str(colId), arg_str(valueJson), st);
}

EXPORT RustBuffer M(database_create_template)(void *p, RustBuffer dbId, RustCallStatus *st) {
    char *dbid = arg_str(dbId), *id = NULL; RustBuffer r = {0};
    ENTER;
    if (!is_db(db, dbid)) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    id = row_create(db, dbid, 0, NULL, NULL);
    db_update(db, dbid, "json_set(db_json,'$.template',?1)", id, NULL);
    r = doc_one(db, id, st);
out: LEAVE; free(dbid); free(id); return r;
}

EXPORT RustBuffer M(database_duplicate_row)(void *p, RustBuffer rowId, RustCallStatus *st) {
    char *src = arg_str(rowId), *dbid = NULL, *id = NULL; RustBuffer r = {0};
    ENTER;
    if (!(dbid = sstr(db, "SELECT db_id FROM docs WHERE id=?", "s", src))) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    id = row_create(db, dbid, 0, NULL, NULL);
    sx(db, "UPDATE docs SET (title, body, props, vals)=(SELECT title, body, props, vals FROM docs WHERE id=?1) WHERE id=?2", "ss", src, id);
    char *body = sstr(db, "SELECT body FROM docs WHERE id=?", "s", id);
    doc_set_body(db, id, body);
    free(body);
    r = doc_one(db, id, st);
out: LEAVE; free(src); free(dbid); free(id); return r;
}

EXPORT void M(database_reorder_rows)(void *p, RustBuffer dbId, RustBuffer ids, RustCallStatus *st) {
    char *dbid = arg_str(dbId); int n; char **v = arg_strs(ids, &n);
    ENTER;
    for (int i = 0; i < n; i++) sx(db, "UPDATE docs SET sort_order=? WHERE id=? AND db_id=?", "iss", (int64_t)i + 1, v[i], dbid);
out: LEAVE; free(dbid); strs_free(v, n);
}

EXPORT void M(database_save_view)(void *p, RustBuffer docId, RustBuffer viewJson, RustCallStatus *st) {
    char *id = arg_str(docId), *json = arg_str(viewJson), *view = NULL, *nid = core_new_id();
    ENTER;
    view = sstr(db, "SELECT CASE WHEN json_extract(?1,'$.id') IS NULL THEN json_set(?1,'$.id',?2) ELSE json(?1) END"
                    " WHERE json_valid(?1) AND json_type(?1)='object'", "ss", json, nid);
    if (!view) { set_err(st, E_INVALID_JSON, "view"); goto out; }
    int n = db_update(db, id, "CASE WHEN EXISTS(SELECT 1 FROM json_each(db_json,'$.views') v WHERE json_extract(v.value,'$.id')=json_extract(?1,'$.id'))"
        " THEN json_set(db_json,'$.views',(SELECT json_group_array(CASE WHEN json_extract(v.value,'$.id')=json_extract(?1,'$.id') THEN json(?1)"
        " ELSE json(v.value) END) FROM json_each(db_json,'$.views') v)) ELSE json_insert(db_json,'$.views[#]',json(?1)) END", view, NULL);
    if (n <= 0) set_err(st, E_NOT_FOUND, NULL);
out: LEAVE; free(id); free(json); free(view); free(nid);
}

EXPORT void M(database_delete_view)(void *p, RustBuffer docId, RustBuffer viewId, RustCallStatus *st) {
    char *id = arg_str(docId), *vid = arg_str(viewId);
    ENTER;
    if (db_update(db, id, "json_set(db_json,'$.views',(SELECT json_group_array(json(v.value)) FROM json_each(db_json,'$.views') v"
                          " WHERE json_extract(v.value,'$.id') IS NOT ?1))", vid, NULL) <= 0) set_err(st, E_NOT_FOUND, NULL);
out: LEAVE; free(id); free(vid);
}

EXPORT void M(database_reorder_views)(void *p, RustBuffer docId, RustBuffer ids, RustCallStatus *st) {
    char *id = arg_str(docId), *order = NULL; int n; char **v = arg_strs(ids, &n);
    ENTER;
    order = json_strs(v, n);
    if (db_update(db, id, "json_set(db_json,'$.views',(SELECT json_group_array(json(x.value)) FROM (SELECT v.value, COALESCE("
                          "(SELECT o.key FROM json_each(?1) o WHERE o.value=json_extract(v.value,'$.id')), 1000000+v.key) AS k"
                          " FROM json_each(db_json,'$.views') v ORDER BY k) x))", order, NULL) <= 0) set_err(st, E_NOT_FOUND, NULL);
out: LEAVE; free(id); free(order); strs_free(v, n);
}

EXPORT void M(database_set_schema)(void *p, RustBuffer docId, RustBuffer schemaJson, RustCallStatus *st) {
    char *id = arg_str(docId), *json = arg_str(schemaJson);
    ENTER;
    if (sint(db, "SELECT json_valid(?1) AND json_type(?1)='array'", "s", json) != 1) { set_err(st, E_INVALID_JSON, "schema"); goto out; }
    if (db_update(db, id, "json_set(db_json,'$.schema',json(?1))", json, NULL) <= 0) set_err(st, E_NOT_FOUND, NULL);
out: LEAVE; free(id); free(json);
}

EXPORT void M(database_delete_column)(void *p, RustBuffer docId, RustBuffer colId, RustCallStatus *st) {
    char *id = arg_str(docId), *col = arg_str(colId);
    ENTER;
    if (db_update(db, id, "json_set(db_json,'$.schema',(SELECT json_group_array(json(c.value)) FROM json_each(db_json,'$.schema') c"
                          " WHERE json_extract(c.value,'$.id') IS NOT ?1))", col, NULL) <= 0) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    sx(db, "UPDATE docs SET vals=json_remove(vals,'$.\"'||?1||'\"') WHERE db_id=?2", "ss", col, id);
out: LEAVE; free(id); free(col);
}

EXPORT void M(database_delete_option)(void *p, RustBuffer docId, RustBuffer colId, RustBuffer optionId, RustCallStatus *st) {
    char *id = arg_str(docId), *col = arg_str(colId), *opt = arg_str(optionId);
    ENTER;
    if (db_update(db, id, "json_set(db_json,'$.schema',(SELECT json_group_array(CASE WHEN json_extract(c.value,'$.id')=?1"
                          " AND json_type(c.value,'$.options')='array' THEN json_set(c.value,'$.options',(SELECT json_group_array(json(o.value))"
                          " FROM json_each(c.value,'$.options') o WHERE json_extract(o.value,'$.id') IS NOT ?2)) ELSE json(c.value) END)"
                          " FROM json_each(db_json,'$.schema') c))", col, opt) <= 0) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    sx(db, "UPDATE docs SET vals=CASE WHEN json_type(vals,'$.\"'||?1||'\"')='array' THEN json_set(vals,'$.\"'||?1||'\"',"
           "(SELECT json_group_array(x.value) FROM json_each(vals,'$.\"'||?1||'\"') x WHERE x.value IS NOT ?2))"
           " WHEN json_extract(vals,'$.\"'||?1||'\"')=?2 THEN json_remove(vals,'$.\"'||?1||'\"') ELSE vals END WHERE db_id=?3",
       "sss", col, opt, id);
out: LEAVE; free(id); free(col); free(opt);
}

EXPORT void M(database_set_row_value)(void *p, RustBuffer docId, RustBuffer colId, RustBuffer valueJson, RustCallStatus *st) {
    char *id = arg_str(docId), *col = arg_str(colId), *val = arg_str(valueJson);
    ENTER;
    if (sint(db, "SELECT json_valid(?)", "s", val) != 1) { set_err(st, E_INVALID_JSON, "value"); goto out; }
    if (!set_value(db, id, col, val)) set_err(st, E_NOT_FOUND, NULL);
out: LEAVE; free(id); free(col); free(val);
}

static void w_map(Buf *b, sqlite3 *db, const char *sql) {
    sqlite3_stmt *s = sq(db, sql, "");
    size_t at = b->n; int32_t n = 0;
    b_i32(b, 0);
    while (s && sqlite3_step(s) == SQLITE_ROW) { b_str(b, (const char *)sqlite3_column_text(s, 0)); b_str(b, (const char *)sqlite3_column_text(s, 1)); n++; }
    sqlite3_finalize(s);
    b_count_at(b, at, n);
}

EXPORT RustBuffer M(list_database_ids)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    Buf b = {0};
    sqlite3_stmt *s = sq(db, "SELECT id FROM docs WHERE kind='database' AND trashed_at IS NULL ORDER BY created_at", "");
    size_t at = b.n; int32_t n = 0;
    b_i32(&b, 0);
    while (s && sqlite3_step(s) == SQLITE_ROW) { b_str(&b, (const char *)sqlite3_column_text(s, 0)); n++; }
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    r = b_done(&b);
out: LEAVE; return r;
}

EXPORT RustBuffer M(row_database_ids)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    Buf b = {0};
    w_map(&b, db, "SELECT id, db_id FROM docs WHERE db_id IS NOT NULL AND trashed_at IS NULL");
    r = b_done(&b);
out: LEAVE; return r;
}

EXPORT RustBuffer M(row_database_id)(void *p, RustBuffer docId, RustCallStatus *st) {
    char *id = arg_str(docId), *dbid = NULL; RustBuffer r = {0};
    ENTER;
    dbid = sstr(db, "SELECT db_id FROM docs WHERE id=?", "s", id);
    Buf b = {0};
    b_optstr(&b, dbid);
    r = b_done(&b);
out: LEAVE; free(id); free(dbid); return r;
}

EXPORT RustBuffer M(inline_database_hosts)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    Buf b = {0};
    w_map(&b, db, "SELECT inline_host, max(id) FROM docs WHERE inline_host IS NOT NULL AND kind='database' AND trashed_at IS NULL GROUP BY inline_host");
    r = b_done(&b);
out: LEAVE; return r;
}

/* ---- dashboard ---- */
EXPORT RustBuffer M(dashboard_get)(void *p, RustCallStatus *st) {
    char *json = NULL; RustBuffer r = {0};
    ENTER;
    json = sstr(db, "SELECT json_object('widgets',COALESCE((SELECT json(value) FROM content_kv WHERE key='dashboard'),json('[]')),"
                    "'base',COALESCE((SELECT value FROM content_kv WHERE key='dashboard_base'),''))", "");
    r = rb_string(json);
out: LEAVE; free(json); return r;
}

EXPORT void M(dashboard_save)(void *p, RustBuffer widgets, RustBuffer base, RustCallStatus *st) {
    char *w = arg_str(widgets), *bs = arg_optstr(base), *tok = core_new_id();
    ENTER;
    if (sint(db, "SELECT json_valid(?1) AND json_type(?1)='array'", "s", w) != 1) { set_err(st, E_INVALID_JSON, "widgets"); goto out; }
    sx(db, "INSERT OR REPLACE INTO content_kv(key,value) VALUES('dashboard',json(?))", "s", w);
    sx(db, "INSERT OR REPLACE INTO content_kv(key,value) VALUES('dashboard_base',?)", "s", tok);
out: LEAVE; free(w); free(bs); free(tok);
}

#define DASH_DOCS " FROM docs d WHERE d.trashed_at IS NULL AND (json_extract(?1,'$.folder_id') IS NULL OR d.folder_id=json_extract(?1,'$.folder_id'))" \
    " AND (json_extract(?1,'$.tag') IS NULL OR EXISTS(SELECT 1 FROM json_each(d.props,'$.word_tags') t WHERE t.value=json_extract(?1,'$.tag')))" \
    " AND CASE WHEN json_extract(?1,'$.database_id') IS NULL THEN d.db_id IS NULL ELSE d.db_id=json_extract(?1,'$.database_id') END"
#define DASH_ITEM "json_object('id',d.id,'title',d.title,'icon',COALESCE(json_extract(d.props,'$.icon'),''),'created_at',d.created_at,'updated_at',d.updated_at)"

/* counts (or items) per [edges[i], edges[i+1]) and per UTC day; spec as in the file comment */
static char *dash_query(sqlite3 *db, const char *spec, RustBuffer edges, RustBuffer days, int items) {
    if (sint(db, "SELECT json_valid(?1) AND COALESCE(json_extract(?1,'$.source'),'notes')='notes'", "s", spec) != 1) {
        arg_free(edges); arg_free(days);
        return strdup("{\"kind\":\"unavailable\"}");
    }
    const char *field = sint(db, "SELECT json_extract(?1,'$.field')='updated'", "s", spec) == 1 ? "d.updated_at" : "d.created_at";
    char sql[1400];
    Rd re = rd_of(edges); int32_t ne = r_i32(&re); int64_t *e = calloc((size_t)(ne > 0 ? ne : 1), sizeof *e);
    for (int i = 0; i < ne; i++) e[i] = r_i64(&re);
    int nd; char **dv = arg_strs(days, &nd);
    Buf b = {0};
    const char *head = items ? "{\"kind\":\"items\",\"buckets\":[" : "{\"kind\":\"counts\",\"buckets\":[";
    b_raw(&b, head, strlen(head));
    for (int i = 0; i + 1 < ne; i++) {
        snprintf(sql, sizeof sql, items ? "SELECT COALESCE(json_group_array(json(x)),'[]') FROM (SELECT " DASH_ITEM " AS x" DASH_DOCS
                 " AND %s>=?2 AND %s<?3 ORDER BY %s DESC LIMIT 200)" : "SELECT count(*)" DASH_DOCS " AND %s>=?2 AND %s<?3 %.0s", field, field, field);
        char *v = sstr(db, sql, "sii", spec, e[i], e[i + 1]);
        if (i) b_raw(&b, ",", 1);
        b_raw(&b, v ? v : "0", strlen(v ? v : "0"));
        free(v);
    }
    b_raw(&b, "],\"days\":{", strlen("],\"days\":{"));
    for (int i = 0; i < nd; i++) {
        snprintf(sql, sizeof sql, items ? "SELECT json_quote(?2)||':'||COALESCE(json_group_array(json(x)),'[]') FROM (SELECT " DASH_ITEM " AS x" DASH_DOCS
                 " AND date(%s/1000,'unixepoch')=?2 ORDER BY %s DESC LIMIT 200)" : "SELECT json_quote(?2)||':'||count(*)" DASH_DOCS
                 " AND date(%s/1000,'unixepoch')=?2 %.0s", field, field);
        char *v = sstr(db, sql, "ss", spec, dv[i]);
        if (i) b_raw(&b, ",", 1);
        if (v) b_raw(&b, v, strlen(v));
        free(v);
    }
    b_raw(&b, "}}", 3);
    free(e); strs_free(dv, nd); arg_free(edges);
    return (char *)b.d;
}

EXPORT RustBuffer M(dashboard_query)(void *p, RustBuffer spec, RustBuffer edges, RustBuffer days, RustCallStatus *st) {
    char *sp = arg_str(spec), *json = NULL; RustBuffer r = {0};
    ENTER;
    json = dash_query(db, sp, edges, days, 0);
    r = rb_string(json);
out: LEAVE; free(sp); free(json); if (!json) { arg_free(edges); arg_free(days); } return r;
}

EXPORT RustBuffer M(dashboard_query_bucket)(void *p, RustBuffer spec, RustBuffer edges, RustBuffer days, RustCallStatus *st) {
    char *sp = arg_str(spec), *json = NULL; RustBuffer r = {0};
    ENTER;
    json = dash_query(db, sp, edges, days, 1);
    r = rb_string(json);
out: LEAVE; free(sp); free(json); if (!json) { arg_free(edges); arg_free(days); } return r;
}
