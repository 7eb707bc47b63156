/* Replaces the missing native core memost_ffi: a replacement written for this project.
 * Vault content: schema, SQL helpers, record writers and the operations shared by the other files. */
#include "content.h"
#include <stdarg.h>
#include <stdio.h>
#include <sys/stat.h>

void content_schema(sqlite3 *db) {
    sqlite3_exec(db,
        "CREATE TABLE IF NOT EXISTS docs(id TEXT PRIMARY KEY, folder_id TEXT, parent_id TEXT, title TEXT NOT NULL DEFAULT '',"
        " body TEXT NOT NULL DEFAULT '" EMPTY_BODY "', props TEXT NOT NULL DEFAULT '{}', kind TEXT NOT NULL DEFAULT 'note',"
        " db_id TEXT, inline_host TEXT, db_json TEXT, vals TEXT NOT NULL DEFAULT '{}', sort_order INTEGER NOT NULL DEFAULT 0,"
        " created_at INTEGER NOT NULL DEFAULT 0, updated_at INTEGER NOT NULL DEFAULT 0, created_by TEXT NOT NULL DEFAULT '',"
        " updated_by TEXT NOT NULL DEFAULT '', token TEXT, conflicted INTEGER NOT NULL DEFAULT 0,"
        " trashed_at INTEGER, trashed_by TEXT NOT NULL DEFAULT '', trash_root TEXT);"
        "CREATE TABLE IF NOT EXISTS doc_bases(doc_id TEXT, token TEXT, body TEXT, PRIMARY KEY(doc_id, token));"
        "CREATE TABLE IF NOT EXISTS folders(id TEXT PRIMARY KEY, parent_id TEXT, name TEXT NOT NULL DEFAULT '',"
        " icon TEXT NOT NULL DEFAULT '', description TEXT NOT NULL DEFAULT '', kind TEXT NOT NULL DEFAULT '',"
        " sort_order INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL DEFAULT 0, updated_at INTEGER NOT NULL DEFAULT 0,"
        " trashed_at INTEGER, trashed_by TEXT NOT NULL DEFAULT '', trash_root TEXT);"
        "CREATE TABLE IF NOT EXISTS folder_files(id TEXT PRIMARY KEY, folder_id TEXT, name TEXT NOT NULL DEFAULT '',"
        " created_at INTEGER NOT NULL DEFAULT 0, updated_at INTEGER NOT NULL DEFAULT 0,"
        " trashed_at INTEGER, trashed_by TEXT NOT NULL DEFAULT '', trash_root TEXT);"
        "CREATE TABLE IF NOT EXISTS attachments(id TEXT PRIMARY KEY, name TEXT NOT NULL DEFAULT '', kind TEXT NOT NULL DEFAULT 'file',"
        " size INTEGER NOT NULL DEFAULT 0, added_at INTEGER NOT NULL DEFAULT 0, file TEXT NOT NULL DEFAULT '');"
        "CREATE TABLE IF NOT EXISTS sidebar_blocks(id TEXT PRIMARY KEY, ord INTEGER NOT NULL DEFAULT 0);"
        "CREATE TABLE IF NOT EXISTS favorites(ord INTEGER, kind TEXT, id TEXT, title TEXT);"
        "CREATE TABLE IF NOT EXISTS content_kv(key TEXT PRIMARY KEY, value TEXT);",
        NULL, NULL, NULL);
}

/* ---- SQL helpers ---- */
static sqlite3_stmt *vprep(sqlite3 *db, const char *sql, const char *fmt, va_list ap) {
    sqlite3_stmt *s = NULL;
    if (sqlite3_prepare_v2(db, sql, -1, &s, NULL) != SQLITE_OK) {
        fprintf(stderr, "memost_ffi sql: %s\n  in %s\n", sqlite3_errmsg(db), sql);
        return NULL;
    }
    for (int i = 0; fmt && fmt[i]; i++) {
        if (fmt[i] == 's') {
            const char *v = va_arg(ap, const char *);
            if (v) sqlite3_bind_text(s, i + 1, v, -1, SQLITE_TRANSIENT); else sqlite3_bind_null(s, i + 1);
        } else sqlite3_bind_int64(s, i + 1, va_arg(ap, int64_t));
    }
    return s;
}
sqlite3_stmt *sq(sqlite3 *db, const char *sql, const char *fmt, ...) {
    va_list ap; va_start(ap, fmt); sqlite3_stmt *s = vprep(db, sql, fmt, ap); va_end(ap); return s;
}
int sx(sqlite3 *db, const char *sql, const char *fmt, ...) {
    va_list ap; va_start(ap, fmt); sqlite3_stmt *s = vprep(db, sql, fmt, ap); va_end(ap);
    if (!s) return -1;
    int rc = sqlite3_step(s);
    sqlite3_finalize(s);
    return rc == SQLITE_DONE || rc == SQLITE_ROW ? sqlite3_changes(db) : -1;
}
char *sstr(sqlite3 *db, const char *sql, const char *fmt, ...) {
    va_list ap; va_start(ap, fmt); sqlite3_stmt *s = vprep(db, sql, fmt, ap); va_end(ap);
    char *r = NULL;
    if (s && sqlite3_step(s) == SQLITE_ROW) r = col_dup(s, 0);
    sqlite3_finalize(s);
    return r;
}
int64_t sint(sqlite3 *db, const char *sql, const char *fmt, ...) {
    va_list ap; va_start(ap, fmt); sqlite3_stmt *s = vprep(db, sql, fmt, ap); va_end(ap);
    int64_t r = 0;
    if (s && sqlite3_step(s) == SQLITE_ROW) r = sqlite3_column_int64(s, 0);
    sqlite3_finalize(s);
    return r;
}
char *col_dup(sqlite3_stmt *s, int i) {
    const unsigned char *t = sqlite3_column_text(s, i);
    return t ? strdup((const char *)t) : NULL;
}
static const char *col(sqlite3_stmt *s, int i) { const unsigned char *t = sqlite3_column_text(s, i); return t ? (const char *)t : ""; }

/* ---- record writers ---- */
void w_doc(Buf *b, sqlite3_stmt *s, int c) {
    b_str(b, col(s, c));
    b_optstr(b, sqlite3_column_type(s, c + 1) == SQLITE_NULL ? NULL : col(s, c + 1));
    b_str(b, col(s, c + 2)); b_str(b, col(s, c + 3));
    b_i64(b, sqlite3_column_int64(s, c + 4)); b_i64(b, sqlite3_column_int64(s, c + 5)); b_i64(b, sqlite3_column_int64(s, c + 6));
    b_str(b, col(s, c + 7)); b_str(b, col(s, c + 8));
}
void w_folder(Buf *b, sqlite3_stmt *s, int c) {
    b_str(b, col(s, c));
    b_optstr(b, sqlite3_column_type(s, c + 1) == SQLITE_NULL ? NULL : col(s, c + 1));
    b_str(b, col(s, c + 2)); b_str(b, col(s, c + 3)); b_str(b, col(s, c + 4)); b_str(b, col(s, c + 5));
    b_i64(b, sqlite3_column_int64(s, c + 6)); b_i64(b, sqlite3_column_int64(s, c + 7)); b_i64(b, sqlite3_column_int64(s, c + 8));
}
/* writes the count n of a list whose i32 count placeholder stands at offset at */
void b_count_at(Buf *b, size_t at, int32_t n) {
    for (int i = 0; i < 4; i++) b->d[at + i] = (uint8_t)((uint32_t)n >> (8 * (3 - i)));
}
void w_rows(Buf *b, sqlite3_stmt *s, RowFn each) {
    size_t at = b->n; int32_t n = 0;
    b_i32(b, 0);
    while (s && sqlite3_step(s) == SQLITE_ROW) { each(b, s, 0); n++; }
    sqlite3_finalize(s);
    b_count_at(b, at, n);
}
RustBuffer doc_list(sqlite3 *db, const char *where_sql, const char *fmt, const char *arg) {
    char sql[1024];
    snprintf(sql, sizeof sql, "SELECT " DOC_COLS " FROM docs d WHERE %s", where_sql);
    Buf b = {0};
    w_rows(&b, sq(db, sql, fmt, arg, arg, arg), w_doc);
    return b_done(&b);
}
RustBuffer doc_one(sqlite3 *db, const char *id, RustCallStatus *st) {
    sqlite3_stmt *s = sq(db, "SELECT " DOC_COLS " FROM docs d WHERE d.id=?", "s", id);
    Buf b = {0};
    if (s && sqlite3_step(s) == SQLITE_ROW) w_doc(&b, s, 0); else set_err(st, E_NOT_FOUND, NULL);
    sqlite3_finalize(s);
    return b_done(&b);
}
RustBuffer folder_one(sqlite3 *db, const char *id, RustCallStatus *st) {
    sqlite3_stmt *s = sq(db, "SELECT " FOLDER_COLS " FROM folders f WHERE f.id=?", "s", id);
    Buf b = {0};
    if (s && sqlite3_step(s) == SQLITE_ROW) w_folder(&b, s, 0); else set_err(st, E_NOT_FOUND, NULL);
    sqlite3_finalize(s);
    return b_done(&b);
}

/* ---- argument readers ---- */
char *arg_optstr(RustBuffer rb) { Rd r = rd_of(rb); char *s = r_optstr(&r); arg_free(rb); return s; }
char **arg_strs(RustBuffer rb, int *n) {
    Rd r = rd_of(rb);
    int32_t c = r_i32(&r);
    if (c < 0) c = 0;
    char **v = calloc((size_t)c + 1, sizeof *v);
    for (int i = 0; i < c; i++) v[i] = r_str(&r);
    arg_free(rb);
    *n = c;
    return v;
}
void strs_free(char **v, int n) { for (int i = 0; i < n; i++) free(v[i]); free(v); }

/* ---- shared operations ---- */
int64_t next_order(sqlite3 *db, const char *c) {
    int64_t a = sint(db, "SELECT max(sort_order) FROM docs WHERE folder_id IS ? AND parent_id IS NULL AND db_id IS NULL", "s", c);
    int64_t b = sint(db, "SELECT max(sort_order) FROM folders WHERE parent_id IS ?", "s", c);
    return (a > b ? a : b) + 1;
}
char *doc_create(sqlite3 *db, const char *folder, const char *title, const char *body, const char *kind) {
    char *id = core_new_id(), *tok = core_new_id();
    int64_t now = core_now_ms();
    sx(db, "INSERT INTO docs(id,folder_id,title,body,kind,sort_order,created_at,updated_at,token) VALUES(?,?,?,json(?),?,?,?,?,?)",
       "sssssiiis", id, folder, title ? title : "", body ? body : EMPTY_BODY, kind ? kind : "note",
       next_order(db, folder), now, now, tok);
    sx(db, "INSERT INTO doc_bases(doc_id,token,body) SELECT id,token,body FROM docs WHERE id=?", "s", id);
    free(tok);
    return id;
}
int doc_exists(sqlite3 *db, const char *id) { return sint(db, "SELECT count(*) FROM docs WHERE id=?", "s", id) > 0; }
void doc_set_body(sqlite3 *db, const char *id, const char *body) {
    char *tok = core_new_id();
    sx(db, "UPDATE docs SET body=json(?1), token=?2, updated_at=?3, props=" MODIFIED_AT(3) " WHERE id=?4", "ssis", body, tok, core_now_ms(), id);
    sx(db, "INSERT OR REPLACE INTO doc_bases(doc_id,token,body) SELECT id,token,body FROM docs WHERE id=?", "s", id);
    sx(db, "DELETE FROM doc_bases WHERE doc_id=? AND rowid NOT IN (SELECT rowid FROM doc_bases WHERE doc_id=? ORDER BY rowid DESC LIMIT 30)",
       "ss", id, id);
    free(tok);
}
char *folder_create(sqlite3 *db, const char *name, const char *parent, const char *kind) {
    char *id = core_new_id();
    int64_t now = core_now_ms();
    sx(db, "INSERT INTO folders(id,parent_id,name,kind,sort_order,created_at,updated_at) VALUES(?,?,?,?,?,?,?)",
       "ssssiii", id, parent, name ? name : "", kind ? kind : "", next_order(db, parent), now, now);
    return id;
}
char *home_section(sqlite3 *db, const char *name) {
    char *id = sstr(db, "SELECT id FROM folders WHERE kind='section' AND trashed_at IS NULL ORDER BY sort_order, created_at LIMIT 1", "");
    if (!id) {
        id = folder_create(db, name, NULL, "section");
        section_block_add(db, id);
    }
    return id;
}
void trash_doc(sqlite3 *db, const char *id, const char *root, int64_t now) {
    /* the doc with its subnotes, inline databases and database rows */
    sx(db, "WITH RECURSIVE t(id) AS (SELECT ? UNION SELECT d.id FROM docs d JOIN t ON d.parent_id=t.id OR d.inline_host=t.id OR d.db_id=t.id)"
           " UPDATE docs SET trashed_at=?, trash_root=? WHERE id IN t AND trashed_at IS NULL", "sis", id, now, root ? root : id);
}
