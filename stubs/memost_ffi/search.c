/* Replaces the missing native core memost_ffi: a replacement written for this project.
 * Reading bodies: search, tags (the word_tags array in a document's properties), tasks (taskItem
 * nodes), daily notes, properties, backlinks and graph (a body naming another document's id links
 * to it), note cards. */
#include "content.h"

#define TEXT_OF(x) "(SELECT group_concat(tx.value,' ') FROM json_tree(" x ") tx WHERE tx.key='text' AND tx.type='text')"

EXPORT RustBuffer M(search)(void *p, RustBuffer query, RustCallStatus *st) {
    char *q = arg_str(query); RustBuffer r = {0};
    ENTER;
    r = doc_list(db, "d.trashed_at IS NULL AND ?1<>'' AND (instr(lower(d.title), lower(?1)) OR EXISTS(SELECT 1 FROM json_tree(d.body) j"
                     " WHERE j.key='text' AND j.type='text' AND instr(lower(j.value), lower(?1))))"
                     " ORDER BY instr(lower(d.title), lower(?1))=0, d.updated_at DESC LIMIT 200", "s", q);
out: LEAVE; free(q); return r;
}

EXPORT RustBuffer M(list_tags)(void *p, RustBuffer query, RustBuffer sort, RustBuffer limit, RustCallStatus *st) {
    char *q = arg_optstr(query), *so = arg_str(sort), sql[900];
    Rd rd = rd_of(limit); int64_t lim = r_u8(&rd) ? (int64_t)r_u32(&rd) : -1; arg_free(limit);
    RustBuffer r = {0};
    ENTER;
    const char *order = !strcmp(so, "most_used") ? "2 DESC, 1 COLLATE NOCASE" : !strcmp(so, "recent") ? "3 DESC, 1 COLLATE NOCASE"
                      : !strcmp(so, "created") ? "4 DESC, 1 COLLATE NOCASE" : "1 COLLATE NOCASE";
    snprintf(sql, sizeof sql, "SELECT t.value, count(DISTINCT d.id), max(d.updated_at), min(d.created_at)"
             " FROM docs d, json_each(d.props, '$.word_tags') t WHERE d.trashed_at IS NULL AND t.type='text' AND t.value<>''"
             " AND (?1 IS NULL OR instr(lower(t.value), lower(?1))) GROUP BY t.value ORDER BY %s LIMIT ?2", order);
    sqlite3_stmt *s = sq(db, sql, "si", q, lim);
    Buf b = {0}; size_t at = b.n; int32_t n = 0;
    b_i32(&b, 0);
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        b_str(&b, (const char *)sqlite3_column_text(s, 0));
        for (int i = 1; i < 4; i++) b_i64(&b, sqlite3_column_int64(s, i));
        n++;
    }
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    r = b_done(&b);
out: LEAVE; free(q); free(so); return r;
}

EXPORT RustBuffer M(docs_with_tag)(void *p, RustBuffer tag, RustCallStatus *st) {
    char *t = arg_str(tag); RustBuffer r = {0};
    ENTER;
    r = doc_list(db, "d.trashed_at IS NULL AND EXISTS(SELECT 1 FROM json_each(d.props, '$.word_tags') t WHERE t.value=?1)"
                     " ORDER BY d.updated_at DESC", "s", t);
out: LEAVE; free(t); return r;
}

/* ---- tasks ---- */
static int under(const char *key, const char *prefix) {
    size_t n = strlen(prefix);
    return !strncmp(key, prefix, n) && key[n] == '.';
}

EXPORT RustBuffer M(list_tasks)(void *p, int8_t includeDone, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    sqlite3_stmt *s = sq(db,
        "SELECT d.id, d.title, COALESCE(json_extract(d.props,'$.icon'),''), d.folder_id, d.updated_at, j.fullkey,"
        " json_extract(j.value,'$.type'), COALESCE(json_extract(j.value,'$.attrs.checked'),0), j.key,"
        " json_extract(d.body, substr(j.path,1,length(j.path)-8)||'.type'),"
        " COALESCE(json_extract(d.body, substr(j.path,1,length(j.path)-8)||'.attrs.start'),1),"
        " COALESCE(" TEXT_OF("j.value, '$.content[0]'") ",'')"
        " FROM docs d, json_tree(d.body) j WHERE d.trashed_at IS NULL AND j.type='object'"
        " AND json_extract(j.value,'$.type') IN ('taskItem','listItem') ORDER BY d.updated_at DESC, d.id, j.id", "");
    Buf b = {0}; size_t at = b.n; int32_t n = 0;
    b_i32(&b, 0);
    char *doc = NULL, *stack[64], *skip = NULL; int depth = 0;
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        const char *id = (const char *)sqlite3_column_text(s, 0), *key = (const char *)sqlite3_column_text(s, 5);
        if (!doc || strcmp(doc, id)) {
            free(doc); doc = strdup(id);
            while (depth) free(stack[--depth]);
            free(skip); skip = NULL;
        }
        while (depth && !under(key, stack[depth - 1])) free(stack[--depth]);
        if (skip && under(key, skip)) continue;
        int task = !strcmp((const char *)sqlite3_column_text(s, 6), "taskItem"), checked = sqlite3_column_int(s, 7);
        if (task && checked && !includeDone) { free(skip); skip = strdup(key); continue; }
        if (!task && !depth) continue; /* plain list items count only inside a task */
        const char *list = (const char *)sqlite3_column_text(s, 9);
        b_str(&b, id); b_str(&b, (const char *)sqlite3_column_text(s, 1)); b_str(&b, (const char *)sqlite3_column_text(s, 2));
        b_optstr(&b, (const char *)sqlite3_column_text(s, 3));
        b_str(&b, key);
        b_i64(&b, sqlite3_column_int64(s, 8) + sqlite3_column_int64(s, 10));
        b_i64(&b, depth);
        b_str(&b, (const char *)sqlite3_column_text(s, 11));
        b_bool(&b, checked);
        b_str(&b, task ? "task" : list && !strcmp(list, "orderedList") ? "ordered" : "bullet");
        b_i64(&b, sqlite3_column_int64(s, 4));
        n++;
        if (depth < 64) stack[depth++] = strdup(key);
    }
    while (depth) free(stack[--depth]);
    free(doc); free(skip);
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    r = b_done(&b);
out: LEAVE; return r;
}

EXPORT int8_t M(set_task_checked)(void *p, RustBuffer docId, RustBuffer taskKey, RustBuffer expectedText, int8_t checked, RustCallStatus *st) {
    char *id = arg_str(docId), *key = arg_str(taskKey), *want = arg_str(expectedText), *text = NULL, *body = NULL;
    int8_t r = 0;
    ENTER;
    if (strncmp(key, "$", 1) || sint(db, "SELECT json_extract(body, ?2||'.type')='taskItem' FROM docs WHERE id=?1", "ss", id, key) != 1) goto out;
    text = sstr(db, "SELECT COALESCE(" TEXT_OF("d.body, ?2||'.content[0]'") ",'') FROM docs d WHERE d.id=?1", "ss", id, key);
    if (!text || strcmp(text, want)) goto out;
    body = sstr(db, "SELECT json_set(body, ?2||'.attrs.checked', json(?3)) FROM docs WHERE id=?1", "sss", id, key, checked ? "true" : "false");
    if (body) { doc_set_body(db, id, body); r = 1; }
out: LEAVE; free(id); free(key); free(want); free(text); free(body); return r;
}

/* ---- daily notes and properties ---- */
EXPORT RustBuffer M(create_daily_note)(void *p, RustBuffer title, RustBuffer folderName, RustCallStatus *st) {
    char *t = arg_str(title), *fname = arg_str(folderName), *folder = NULL, *id = NULL, *home = NULL; RustBuffer r = {0};
    ENTER;
    folder = sstr(db, "SELECT id FROM folders WHERE kind='daily' AND trashed_at IS NULL ORDER BY created_at LIMIT 1", "");
    if (!folder) {
        home = sstr(db, "SELECT id FROM folders WHERE kind='section' AND trashed_at IS NULL ORDER BY sort_order, created_at LIMIT 1", "");
        folder = folder_create(db, fname, home, "daily");
    }
    id = sstr(db, "SELECT id FROM docs WHERE folder_id=? AND title=? AND trashed_at IS NULL AND parent_id IS NULL AND db_id IS NULL"
                  " ORDER BY created_at LIMIT 1", "ss", folder, t);
    if (!id) id = doc_create(db, folder, t, NULL, NULL);
    r = doc_one(db, id, st);
out: LEAVE; free(t); free(fname); free(folder); free(id); free(home); return r;
}

EXPORT RustBuffer M(get_doc_properties)(void *p, RustBuffer docId, RustCallStatus *st) {
    char *id = arg_str(docId), *props = NULL; RustBuffer r = {0};
    ENTER;
    props = sstr(db, "SELECT props FROM docs WHERE id=?", "s", id);
    if (!props) set_err(st, E_NOT_FOUND, NULL); else r = rb_string(props);
out: LEAVE; free(id); free(props); return r;
}

EXPORT void M(set_doc_properties)(void *p, RustBuffer docId, RustBuffer propertiesJson, RustCallStatus *st) {
    char *id = arg_str(docId), *json = arg_str(propertiesJson);
    ENTER;
    if (sint(db, "SELECT json_valid(?1) AND json_type(?1)='object'", "s", json) != 1) { set_err(st, E_INVALID_JSON, "properties"); goto out; }
    if (sx(db, "UPDATE docs SET props=json(?) WHERE id=?", "ss", json, id) <= 0) set_err(st, E_NOT_FOUND, NULL);
out: LEAVE; free(id); free(json);
}

/* ---- links ---- */
EXPORT RustBuffer M(get_backlinks)(void *p, RustBuffer docId, RustCallStatus *st) {
    char *id = arg_str(docId); RustBuffer r = {0};
    ENTER;
    sqlite3_stmt *s = sq(db, "SELECT d.id, d.title, 'link', d.updated_at, d.updated_by FROM docs d"
                             " WHERE d.trashed_at IS NULL AND d.id<>?1 AND instr(d.body, ?1) ORDER BY d.updated_at DESC", "s", id);
    Buf b = {0}; size_t at = b.n; int32_t n = 0;
    b_i32(&b, 0);
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        for (int i = 0; i < 3; i++) b_str(&b, (const char *)sqlite3_column_text(s, i));
        b_i64(&b, sqlite3_column_int64(s, 3)); b_str(&b, (const char *)sqlite3_column_text(s, 4));
        n++;
    }
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    r = b_done(&b);
out: LEAVE; free(id); return r;
}

EXPORT RustBuffer M(get_graph)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    Buf b = {0};
    size_t at = b.n; int32_t n = 0;
    b_i32(&b, 0);
    sqlite3_stmt *s = sq(db, "SELECT id, kind, title FROM docs WHERE trashed_at IS NULL AND db_id IS NULL ORDER BY created_at", "");
    while (s && sqlite3_step(s) == SQLITE_ROW) { for (int i = 0; i < 3; i++) b_str(&b, (const char *)sqlite3_column_text(s, i)); n++; }
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    at = b.n; n = 0;
    b_i32(&b, 0);
    s = sq(db, "SELECT x.id, y.id, 'link' FROM docs x JOIN docs y ON x.id<>y.id AND instr(x.body, y.id)"
               " WHERE x.trashed_at IS NULL AND y.trashed_at IS NULL AND x.db_id IS NULL AND y.db_id IS NULL"
               " UNION SELECT parent_id, id, 'subnote' FROM docs WHERE trashed_at IS NULL AND parent_id IS NOT NULL", "");
    while (s && sqlite3_step(s) == SQLITE_ROW) { for (int i = 0; i < 3; i++) b_str(&b, (const char *)sqlite3_column_text(s, i)); n++; }
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    r = b_done(&b);
out: LEAVE; return r;
}

/* JSON array of {id,title,icon,folder_id,snippet,created_at,updated_at,is_database}; unknown ids give {id,missing:true} */
EXPORT RustBuffer M(note_cards)(void *p, RustBuffer docIds, RustCallStatus *st) {
    int n; char **ids = arg_strs(docIds, &n); RustBuffer r = {0};
    ENTER;
    Buf b = {0};
    b_raw(&b, "[", 1);
    for (int i = 0; i < n; i++) {
        char *card = sstr(db, "SELECT json_object('id',d.id,'title',d.title,'icon',COALESCE(json_extract(d.props,'$.icon'),''),"
            "'folder_id',d.folder_id,'snippet',substr(COALESCE(" TEXT_OF("d.body") ",''),1,240),'created_at',d.created_at,"
            "'updated_at',d.updated_at,'is_database',json(CASE d.kind WHEN 'database' THEN 'true' ELSE 'false' END))"
            " FROM docs d WHERE d.id=?1 AND d.trashed_at IS NULL UNION ALL SELECT json_object('id',?1,'missing',json('true')) LIMIT 1",
            "s", ids[i]);
        if (i) b_raw(&b, ",", 1);
        if (card) b_raw(&b, card, strlen(card));
        free(card);
    }
    b_raw(&b, "]", 1);
    r = b_done(&b);
out: LEAVE; strs_free(ids, n); return r;
}
