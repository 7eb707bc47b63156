/* Replaces the missing native core memost_ffi: a replacement written for this project.
 * Moving content out: exportNote writes one note as a JSON file ({"format":"memost-note","version":1,
 * "title","properties","content","attachments":[{"id","name","kind","data":base64}]}); copyFolderToVault
 * copies a folder with its notes, files and attachments into the home section of another open vault. */
#include "content.h"

static char *base64(const unsigned char *d, size_t n) {
    static const char t[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    char *o = malloc((n + 2) / 3 * 4 + 1), *q = o;
    for (size_t i = 0; i < n; i += 3) {
        uint32_t v = (uint32_t)d[i] << 16 | (i + 1 < n ? (uint32_t)d[i + 1] << 8 : 0) | (i + 2 < n ? d[i + 2] : 0);
        *q++ = t[v >> 18 & 63]; *q++ = t[v >> 12 & 63];
        *q++ = i + 1 < n ? t[v >> 6 & 63] : '='; *q++ = i + 2 < n ? t[v & 63] : '=';
    }
    *q = 0;
    return o;
}

EXPORT void M(export_note)(void *p, RustBuffer docId, RustBuffer destPath, RustCallStatus *st) {
    char *id = arg_str(docId), *dest = arg_str(destPath), *json = NULL;
    Buf atts = {0};
    ENTER;
    if (!doc_exists(db, id)) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    b_raw(&atts, "[", 1);
    sqlite3_stmt *s = sq(db, "SELECT a.id, a.name, a.kind FROM attachments a, docs d WHERE d.id=? AND (instr(d.body,a.id) OR instr(d.props,a.id))", "s", id);
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        const char *aid = (const char *)sqlite3_column_text(s, 0);
        char *path = att_file(a, db, aid), *data = NULL, *b64 = NULL, *item = NULL; size_t n = 0;
        if (path && (data = read_all(path, &n))) b64 = base64((unsigned char *)data, n);
        item = sstr(db, "SELECT json_object('id',?,'name',?,'kind',?,'data',?)", "ssss", aid,
                    (const char *)sqlite3_column_text(s, 1), (const char *)sqlite3_column_text(s, 2), b64);
        if (atts.n > 1) b_raw(&atts, ",", 1);
        if (item) b_raw(&atts, item, strlen(item));
        free(path); free(data); free(b64); free(item);
    }
    sqlite3_finalize(s);
    b_raw(&atts, "]", 2);
    json = sstr(db, "SELECT json_object('format','memost-note','version',1,'id',id,'title',title,'created_at',created_at,"
                    "'updated_at',updated_at,'properties',json(props),'content',json(body),'attachments',json(?2)) FROM docs WHERE id=?1",
                "ss", id, (const char *)atts.d);
    FILE *f = json ? fopen(dest, "wb") : NULL;
    if (!f || fputs(json, f) < 0) set_err(st, E_IO, dest);
    if (f && fclose(f)) set_err(st, E_IO, dest);
out: LEAVE; free(id); free(dest); free(json); free(atts.d);
}

/* ---- copy to another vault ---- */
typedef struct { char **from, **to; int n, cap; } IdMap;
static void map_put(IdMap *m, const char *from, char *to) {
    if (m->n == m->cap) {
        m->cap = m->cap ? m->cap * 2 : 32;
        m->from = realloc(m->from, (size_t)m->cap * sizeof *m->from); m->to = realloc(m->to, (size_t)m->cap * sizeof *m->to);
    }
    m->from[m->n] = strdup(from); m->to[m->n++] = to;
}
static const char *map_get(IdMap *m, const char *from) {
    for (int i = 0; from && i < m->n; i++) if (!strcmp(m->from[i], from)) return m->to[i];
    return NULL;
}
/* text with every mapped id replaced (ids are 32 hex characters) */
static char *map_text(IdMap *m, const char *s) {
    if (!s) return NULL;
    char *out = strdup(s);
    for (int i = 0; i < m->n; i++)
        for (char *hit = strstr(out, m->from[i]); hit; hit = strstr(hit + 32, m->from[i]))
            if (strlen(m->from[i]) == 32 && strlen(m->to[i]) == 32) memcpy(hit, m->to[i], 32);
    return out;
}

#define TREE "WITH RECURSIVE t(id, depth) AS (SELECT ?1, 0 UNION SELECT f.id, t.depth+1 FROM folders f JOIN t ON f.parent_id=t.id" \
    " WHERE f.trashed_at IS NULL) "

EXPORT RustBuffer M(copy_folder_to_vault)(void *p, RustBuffer folderId, void *dest, RustBuffer homeSectionName, RustCallStatus *st) {
    char *root = arg_str(folderId), *home_name = arg_str(homeSectionName), *home = NULL;
    App *b = app_of(dest); sqlite3 *dd = NULL; RustBuffer r = {0};
    IdMap m = {0}; uint32_t folders = 0, notes = 0, files = 0, atts = 0, missing = 0;
    ENTER;
    pthread_mutex_lock(&b->mu);
    if (!(dd = core_need_db(b, st))) { pthread_mutex_unlock(&b->mu); goto out; }
    if (!sint(db, "SELECT count(*) FROM folders WHERE id=? AND trashed_at IS NULL", "s", root)) {
        set_err(st, E_NOT_FOUND, NULL); pthread_mutex_unlock(&b->mu); goto out;
    }
    sqlite3_exec(dd, "SAVEPOINT copy_in", NULL, NULL, NULL);
    home = home_section(dd, home_name);
    sqlite3_stmt *s = sq(db, TREE "SELECT f.id, f.parent_id, f.name, f.icon, f.description, f.created_at FROM folders f JOIN t USING(id) ORDER BY t.depth", "s", root);
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        char *nid = core_new_id();
        const char *parent = folders ? map_get(&m, (const char *)sqlite3_column_text(s, 1)) : home;
        sx(dd, "INSERT INTO folders(id,parent_id,name,icon,description,sort_order,created_at,updated_at) VALUES(?,?,?,?,?,?,?,?)",
           "sssssiii", nid, parent, (const char *)sqlite3_column_text(s, 2), (const char *)sqlite3_column_text(s, 3),
           (const char *)sqlite3_column_text(s, 4), next_order(dd, parent), (int64_t)sqlite3_column_int64(s, 5), core_now_ms());
        map_put(&m, (const char *)sqlite3_column_text(s, 0), nid);
        folders++;
    }
    sqlite3_finalize(s);
    int nfolders = m.n;
    const char *DOCS = TREE ", d(id) AS (SELECT id FROM docs WHERE trashed_at IS NULL AND folder_id IN (SELECT id FROM t) UNION"
        " SELECT x.id FROM docs x JOIN d ON x.parent_id=d.id OR x.inline_host=d.id OR x.db_id=d.id WHERE x.trashed_at IS NULL) ";
    char sql[1200];
    snprintf(sql, sizeof sql, "%sSELECT id FROM d", DOCS);
    s = sq(db, sql, "s", root);
    while (s && sqlite3_step(s) == SQLITE_ROW) map_put(&m, (const char *)sqlite3_column_text(s, 0), core_new_id());
    sqlite3_finalize(s);
    snprintf(sql, sizeof sql, "%sSELECT x.id, x.folder_id, x.parent_id, x.db_id, x.inline_host, x.title, x.body, x.props, x.kind, x.db_json,"
             " x.vals, x.sort_order, x.created_at, x.updated_at FROM docs x JOIN d USING(id)", DOCS);
    s = sq(db, sql, "s", root);
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        const char *c[14];
        for (int i = 0; i < 14; i++) c[i] = (const char *)sqlite3_column_text(s, i);
        char *body = map_text(&m, c[6]), *props = map_text(&m, c[7]), *dbj = map_text(&m, c[9]), *vals = map_text(&m, c[10]), *tok = core_new_id();
        const char *nid = map_get(&m, c[0]);
        sx(dd, "INSERT INTO docs(id,folder_id,parent_id,db_id,inline_host,title,body,props,kind,db_json,vals,sort_order,created_at,updated_at,token)"
               " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", "sssssssssssiiis", nid, map_get(&m, c[1]), map_get(&m, c[2]), map_get(&m, c[3]),
           map_get(&m, c[4]), c[5], body, props, c[8], dbj, vals, (int64_t)sqlite3_column_int64(s, 11), (int64_t)sqlite3_column_int64(s, 12),
           (int64_t)sqlite3_column_int64(s, 13), tok);
        sx(dd, "INSERT INTO doc_bases(doc_id,token,body) VALUES(?,?,?)", "sss", nid, tok, body);
        free(body); free(props); free(dbj); free(vals); free(tok);
        notes++;
    }
    sqlite3_finalize(s);
    /* attachments the copied notes use keep their ids */
    snprintf(sql, sizeof sql, "%sSELECT a.id, a.name FROM attachments a WHERE EXISTS(SELECT 1 FROM docs x JOIN d USING(id)"
             " WHERE instr(x.body,a.id) OR instr(x.props,a.id))", DOCS);
    s = sq(db, sql, "s", root);
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        const char *aid = (const char *)sqlite3_column_text(s, 0);
        if (sint(dd, "SELECT count(*) FROM attachments WHERE id=?", "s", aid)) { atts++; continue; }
        char *path = att_file(a, db, aid), *data = NULL, *got = NULL; size_t n = 0;
        if (path && (data = read_all(path, &n)) && (got = att_store(b, dd, aid, (const char *)sqlite3_column_text(s, 1), data, n))) atts++;
        else missing++;
        free(path); free(data); free(got);
    }
    sqlite3_finalize(s);
    s = sq(db, TREE "SELECT f.id, f.folder_id, f.name FROM folder_files f WHERE f.trashed_at IS NULL AND f.folder_id IN (SELECT id FROM t)", "s", root);
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        char *path = att_file(a, db, (const char *)sqlite3_column_text(s, 0)), *data = NULL, *nid = NULL; size_t n = 0;
        const char *name = (const char *)sqlite3_column_text(s, 2);
        if (path && (data = read_all(path, &n)) && (nid = att_store(b, dd, NULL, name, data, n))) {
            sx(dd, "INSERT INTO folder_files(id,folder_id,name,created_at,updated_at) VALUES(?,?,?,?,?)", "sssii",
               nid, map_get(&m, (const char *)sqlite3_column_text(s, 1)), name, core_now_ms(), core_now_ms());
            files++;
        } else missing++;
        free(path); free(data); free(nid);
    }
    sqlite3_finalize(s);
    sqlite3_exec(dd, "RELEASE copy_in", NULL, NULL, NULL);
    pthread_mutex_unlock(&b->mu);
    Buf o = {0};
    b_str(&o, nfolders ? m.to[0] : "");
    b_u32(&o, folders); b_u32(&o, notes); b_u32(&o, files); b_u32(&o, atts); b_u32(&o, missing); b_u32(&o, 0);
    r = b_done(&o);
out: LEAVE; app_release(b); free(root); free(home_name); free(home);
    for (int i = 0; i < m.n; i++) { free(m.from[i]); free(m.to[i]); }
    free(m.from); free(m.to);
    return r;
}
