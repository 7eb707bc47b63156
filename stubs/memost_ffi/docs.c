/* Replaces the missing native core memost_ffi: a replacement written for this project.
 * Documents: create, read, edit with base tokens (three-way merge of top-level blocks), move, order, delete. */
#include "content.h"
#include <stdio.h>

#define LISTED "d.trashed_at IS NULL AND d.parent_id IS NULL AND d.db_id IS NULL AND d.inline_host IS NULL"

EXPORT RustBuffer M(create_document)(void *p, RustBuffer folderId, RustCallStatus *st) {
    char *folder = arg_optstr(folderId), *id = NULL; RustBuffer r = {0};
    ENTER;
    id = doc_create(db, folder, "", NULL, NULL);
    r = doc_one(db, id, st);
out: LEAVE; free(folder); free(id); return r;
}

EXPORT RustBuffer M(create_subnote)(void *p, RustBuffer parentId, RustBuffer title, RustCallStatus *st) {
    char *parent = arg_str(parentId), *t = arg_str(title), *id = NULL, *folder = NULL; RustBuffer r = {0};
    ENTER;
    if (!doc_exists(db, parent)) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    folder = sstr(db, "SELECT folder_id FROM docs WHERE id=?", "s", parent);
    id = doc_create(db, folder, t, NULL, NULL);
    sx(db, "UPDATE docs SET parent_id=?1, sort_order=(SELECT COALESCE(max(sort_order),0)+1 FROM docs WHERE parent_id=?1) WHERE id=?2",
       "ss", parent, id);
    r = doc_one(db, id, st);
out: LEAVE; free(parent); free(t); free(id); free(folder); return r;
}

EXPORT RustBuffer M(document_meta)(void *p, RustBuffer docId, RustCallStatus *st) {
    char *id = arg_str(docId); RustBuffer r = {0};
    ENTER;
    sqlite3_stmt *s = sq(db, "SELECT " DOC_COLS " FROM docs d WHERE d.id=? AND d.trashed_at IS NULL", "s", id);
    Buf b = {0};
    if (s && sqlite3_step(s) == SQLITE_ROW) { b_u8(&b, 1); w_doc(&b, s, 0); } else b_u8(&b, 0);
    sqlite3_finalize(s);
    r = b_done(&b);
out: LEAVE; free(id); return r;
}

EXPORT RustBuffer M(list_documents)(void *p, RustBuffer folderId, RustCallStatus *st) {
    char *folder = arg_optstr(folderId); RustBuffer r = {0};
    ENTER;
    r = folder ? doc_list(db, LISTED " AND d.folder_id=? ORDER BY d.sort_order, d.title", "s", folder)
               : doc_list(db, LISTED " ORDER BY d.folder_id, d.sort_order, d.title", "", NULL);
out: LEAVE; free(folder); return r;
}

EXPORT RustBuffer M(list_conflicted_docs)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    r = doc_list(db, "d.trashed_at IS NULL AND d.conflicted=1 ORDER BY d.updated_at DESC", "", NULL);
out: LEAVE; return r;
}

EXPORT RustBuffer M(list_note_children)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    sqlite3_stmt *s = sq(db, "SELECT COALESCE(d.parent_id, d.inline_host), d.kind='database', " DOC_COLS " FROM docs d"
        " WHERE d.trashed_at IS NULL AND d.db_id IS NULL AND (d.parent_id IS NOT NULL OR d.inline_host IS NOT NULL)"
        " ORDER BY d.sort_order, d.created_at", "");
    Buf b = {0}; size_t at = b.n; int32_t n = 0;
    b_i32(&b, 0);
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        b_str(&b, (const char *)sqlite3_column_text(s, 0)); w_doc(&b, s, 2); b_bool(&b, sqlite3_column_int(s, 1)); n++;
    }
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    r = b_done(&b);
out: LEAVE; return r;
}

EXPORT RustBuffer M(load_document)(void *p, RustBuffer docId, RustCallStatus *st) {
    char *id = arg_str(docId), *body = NULL; RustBuffer r = {0};
    ENTER;
    body = sstr(db, "SELECT body FROM docs WHERE id=?", "s", id);
    if (!body) set_err(st, E_NOT_FOUND, NULL); else r = rb_string(body);
out: LEAVE; free(id); free(body); return r;
}

static void w_base(Buf *b, sqlite3 *db, const char *id) {
    sqlite3_stmt *s = sq(db, "SELECT token, updated_at FROM docs WHERE id=?", "s", id);
    char stamp[32] = "0";
    if (s && sqlite3_step(s) == SQLITE_ROW) {
        snprintf(stamp, sizeof stamp, "%lld", (long long)sqlite3_column_int64(s, 1));
        b_str(b, (const char *)sqlite3_column_text(s, 0));
    } else b_str(b, "");
    b_str(b, stamp);
    sqlite3_finalize(s);
}

EXPORT RustBuffer M(load_document_for_edit)(void *p, RustBuffer docId, RustCallStatus *st) {
    char *id = arg_str(docId), *body = NULL; RustBuffer r = {0};
    ENTER;
    body = sstr(db, "SELECT body FROM docs WHERE id=?", "s", id);
    if (!body) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    Buf b = {0};
    b_str(&b, body); w_base(&b, db, id);
    r = b_done(&b);
out: LEAVE; free(id); free(body); return r;
}

/* ---- three-way merge over the top-level blocks of a body ---- */
typedef struct { char **v; int n; } Blocks;
static Blocks blocks_of(sqlite3 *db, const char *body) {
    Blocks x = {0};
    sqlite3_stmt *s = sq(db, "SELECT json_quote(value) FROM json_each(?, '$.content') ORDER BY id", "s", body);
    int cap = 0;
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        if (x.n == cap) { cap = cap ? cap * 2 : 16; x.v = realloc(x.v, (size_t)cap * sizeof *x.v); }
        x.v[x.n++] = col_dup(s, 0);
    }
    sqlite3_finalize(s);
    return x;
}
static void blocks_free(Blocks *x) { strs_free(x->v, x->n); }
/* m[i] = index in y matched to x[i] by a longest common subsequence, or -1 */
static int *lcs_match(Blocks x, Blocks y) {
    int *m = malloc(sizeof(int) * (size_t)(x.n + 1));
    int w = y.n + 1;
    int *t = calloc((size_t)(x.n + 1) * (size_t)w, sizeof(int));
    for (int i = x.n - 1; i >= 0; i--)
        for (int j = y.n - 1; j >= 0; j--)
            t[i * w + j] = !strcmp(x.v[i], y.v[j]) ? t[(i + 1) * w + j + 1] + 1
                : (t[(i + 1) * w + j] > t[i * w + j + 1] ? t[(i + 1) * w + j] : t[i * w + j + 1]);
    for (int i = 0; i < x.n; i++) m[i] = -1;
    for (int i = 0, j = 0; i < x.n && j < y.n;) {
        if (!strcmp(x.v[i], y.v[j])) { m[i++] = j++; }
        else if (t[(i + 1) * w + j] >= t[i * w + j + 1]) i++; else j++;
    }
    free(t);
    return m;
}
static int same_run(Blocks x, int xa, int xb, Blocks y, int ya, int yb) {
    if (xb - xa != yb - ya) return 0;
    for (int i = 0; i < xb - xa; i++) if (strcmp(x.v[xa + i], y.v[ya + i])) return 0;
    return 1;
}
static void emit(Buf *out, Blocks x, int from, int to) {
    for (int i = from; i < to; i++) { if (out->n > 1) b_raw(out, ",", 1); b_raw(out, x.v[i], strlen(x.v[i])); }
}
/* merged body (malloc'd) of mine and theirs over base; conflicting runs keep theirs then mine */
static char *merge3(sqlite3 *db, const char *base, const char *mine, const char *theirs, int *conflicts) {
    Blocks o = blocks_of(db, base), a = blocks_of(db, mine), b = blocks_of(db, theirs);
    int *ma = lcs_match(o, a), *mb = lcs_match(o, b);
    Buf out = {0};
    b_raw(&out, "[", 1);
    int io = 0, ia = 0, ib = 0;
    *conflicts = 0;
    for (;;) {
        int k = io;
        while (k < o.n && (ma[k] < 0 || mb[k] < 0)) k++;
        int ea = k < o.n ? ma[k] : a.n, eb = k < o.n ? mb[k] : b.n;
        if (k == io && ea == ia && eb == ib) {
            if (k >= o.n) break;
            emit(&out, o, k, k + 1); io++; ia++; ib++;
            continue;
        }
        if (same_run(o, io, k, a, ia, ea)) emit(&out, b, ib, eb);
        else if (same_run(o, io, k, b, ib, eb) || same_run(a, ia, ea, b, ib, eb)) emit(&out, a, ia, ea);
        else { emit(&out, b, ib, eb); emit(&out, a, ia, ea); (*conflicts)++; }
        io = k; ia = ea; ib = eb;
    }
    b_raw(&out, "]", 2);
    char *merged = sstr(db, "SELECT json_set(json(?), '$.content', json(?))", "ss", mine, (const char *)out.d);
    free(out.d); free(ma); free(mb);
    blocks_free(&o); blocks_free(&a); blocks_free(&b);
    return merged;
}

EXPORT RustBuffer M(save_document_edit)(void *p, RustBuffer docId, RustBuffer folderId, RustBuffer title,
                                        RustBuffer contentJson, RustBuffer base, RustCallStatus *st) {
    char *id = arg_str(docId), *folder = arg_optstr(folderId), *t = arg_str(title), *json = arg_str(contentJson),
         *bt = arg_optstr(base), *mine = NULL, *cur = NULL, *tok = NULL, *old = NULL, *next = NULL;
    RustBuffer r = {0}; int merged = 0, conflicts = 0;
    ENTER;
    mine = sstr(db, "SELECT json(?) WHERE json_valid(?)", "ss", json, json);
    if (!mine) { set_err(st, E_INVALID_JSON, "body"); goto out; }
    sqlite3_stmt *s = sq(db, "SELECT body, token FROM docs WHERE id=?", "s", id);
    if (s && sqlite3_step(s) == SQLITE_ROW) { cur = col_dup(s, 0); tok = col_dup(s, 1); }
    sqlite3_finalize(s);
    if (!cur) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    if (bt && tok && strcmp(bt, tok) && (old = sstr(db, "SELECT body FROM doc_bases WHERE doc_id=? AND token=?", "ss", id, bt))) {
        next = merge3(db, old, mine, cur, &conflicts);
        merged = next && strcmp(next, mine); /* the editor's body alone would not be what is stored */
    } else next = strdup(mine);
    if (next && strcmp(next, cur)) {
        int fresh = !merged;
        doc_set_body(db, id, next);
        if (conflicts) sx(db, "UPDATE docs SET conflicted=1 WHERE id=?", "s", id);
        else if (fresh) sx(db, "UPDATE docs SET conflicted=0 WHERE id=?", "s", id);
    }
    sx(db, "UPDATE docs SET title=?1, updated_at=?2, props=" MODIFIED_AT(2) " WHERE id=?3 AND title<>?1", "sis", t, core_now_ms(), id);
    Buf b = {0};
    w_base(&b, db, id); b_bool(&b, merged); b_u32(&b, (uint32_t)conflicts);
    r = b_done(&b);
out: LEAVE; free(id); free(folder); free(t); free(json); free(bt); free(mine); free(cur); free(tok); free(old); free(next);
    return r;
}

EXPORT void M(rename_document)(void *p, RustBuffer docId, RustBuffer title, RustCallStatus *st) {
    char *id = arg_str(docId), *t = arg_str(title);
    ENTER;
    if (sx(db, "UPDATE docs SET title=?1, updated_at=?2, props=" MODIFIED_AT(2) " WHERE id=?3", "sis", t, core_now_ms(), id) <= 0) set_err(st, E_NOT_FOUND, NULL);
out: LEAVE; free(id); free(t);
}

EXPORT void M(move_documents)(void *p, RustBuffer docIds, RustBuffer folderId, RustCallStatus *st) {
    int n; char **ids = arg_strs(docIds, &n), *folder = arg_optstr(folderId);
    ENTER;
    for (int i = 0; i < n; i++)
        sx(db, "UPDATE docs SET folder_id=?, parent_id=NULL, sort_order=?, updated_at=? WHERE id=? AND folder_id IS NOT ?",
           "siiss", folder, next_order(db, folder), core_now_ms(), ids[i], folder);
out: LEAVE; strs_free(ids, n); free(folder);
}

EXPORT void M(reorder_documents)(void *p, RustBuffer folderId, RustBuffer docIds, RustCallStatus *st) {
    char *folder = arg_optstr(folderId); int n; char **ids = arg_strs(docIds, &n);
    ENTER;
    for (int i = 0; i < n; i++) sx(db, "UPDATE docs SET sort_order=? WHERE id=?", "is", (int64_t)i + 1, ids[i]);
out: LEAVE; strs_free(ids, n); free(folder);
}

EXPORT void M(delete_document)(void *p, RustBuffer docId, RustCallStatus *st) {
    char *id = arg_str(docId);
    ENTER;
    if (!doc_exists(db, id)) set_err(st, E_NOT_FOUND, NULL); else trash_doc(db, id, NULL, core_now_ms());
out: LEAVE; free(id);
}

EXPORT void M(delete_documents)(void *p, RustBuffer docIds, RustCallStatus *st) {
    int n; char **ids = arg_strs(docIds, &n);
    ENTER;
    for (int i = 0; i < n; i++) trash_doc(db, ids[i], NULL, core_now_ms());
out: LEAVE; strs_free(ids, n);
}

EXPORT uint32_t M(delete_document_with_attachments)(void *p, RustBuffer docId, RustCallStatus *st) {
    char *id = arg_str(docId); uint32_t r = 0;
    ENTER;
    if (!doc_exists(db, id)) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    r = (uint32_t)att_exclusive_delete(a, db, id);
    trash_doc(db, id, NULL, core_now_ms());
out: LEAVE; free(id); return r;
}

EXPORT void M(detach_subnote)(void *p, RustBuffer docId, RustBuffer folderId, RustCallStatus *st) {
    char *id = arg_str(docId), *folder = arg_optstr(folderId);
    ENTER;
    sx(db, "UPDATE docs SET parent_id=NULL, folder_id=?, sort_order=?, updated_at=? WHERE id=?", "siis",
       folder, next_order(db, folder), core_now_ms(), id);
out: LEAVE; free(id); free(folder);
}

EXPORT int8_t M(doc_body_pending)(void *p, RustBuffer docId, RustCallStatus *st) {
    char *id = arg_str(docId);
    ENTER0;
out: LEAVE; free(id); return 0;
}

EXPORT void M(set_editing_doc)(void *p, RustBuffer docId, int8_t open, RustCallStatus *st) {
    (void)open; char *id = arg_str(docId);
    ENTER0;
out: LEAVE; free(id);
}

EXPORT RustBuffer M(doc_access)(void *p, RustBuffer docId, RustCallStatus *st) {
    char *id = arg_str(docId); RustBuffer r = {0};
    ENTER;
    if (!doc_exists(db, id)) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    Buf b = {0};
    b_str(&b, "full"); b_bool(&b, 1); b_bool(&b, 1); b_bool(&b, 1);
    r = b_done(&b);
out: LEAVE; free(id); return r;
}

EXPORT RustBuffer M(doc_editors)(void *p, RustBuffer docId, RustCallStatus *st) {
    char *id = arg_str(docId); Buf b = {0};
    b_i32(&b, 0); /* no peers in this replacement */
    ENTER0;
out: LEAVE; free(id); return b_done(&b);
}
