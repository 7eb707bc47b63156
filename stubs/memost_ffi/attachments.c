/* Replaces the missing native core memost_ffi: a replacement written for this project.
 * Attachments: files under <vault>/attachments/<id>/<name>, one row each; a document uses an
 * attachment when its body or properties name the attachment's id (memost-asset://<id>).
 * Search matches an attachment's name and, for a plain-text file (.txt, .md), its text. */
#include "content.h"
#include <stdio.h>
#include <errno.h>
#include <sys/stat.h>
#include <unistd.h>
#include <strings.h>

#define USES(d, x) "(instr(" d ".body," x ") OR instr(" d ".props," x "))"
/* the holders of attachment ?1: the notes using it and the folders filing it */
#define HOLDERS "SELECT 'note', d.id, d.title, d.folder_id, d.updated_at FROM docs d WHERE d.trashed_at IS NULL AND " USES("d", "?1") \
    " UNION ALL SELECT 'folder', COALESCE(f.folder_id,''), COALESCE(g.name,''), f.folder_id, f.updated_at FROM folder_files f" \
    " LEFT JOIN folders g ON g.id=f.folder_id WHERE f.id=?1 AND f.trashed_at IS NULL"

const char *att_kind(const char *name) {
    const char *dot = strrchr(name, '.');
    if (!dot) return "file";
    static const char *img[] = { "png", "jpg", "jpeg", "gif", "webp", "heic", "heif", "bmp", "svg", "avif" };
    static const char *vid[] = { "mp4", "mov", "webm", "mkv", "m4v", "3gp" };
    static const char *aud[] = { "m4a", "mp3", "wav", "ogg", "aac", "flac", "opus" };
    for (size_t i = 0; i < sizeof img / sizeof *img; i++) if (!strcasecmp(dot + 1, img[i])) return "image";
    for (size_t i = 0; i < sizeof vid / sizeof *vid; i++) if (!strcasecmp(dot + 1, vid[i])) return "video";
    for (size_t i = 0; i < sizeof aud / sizeof *aud; i++) if (!strcasecmp(dot + 1, aud[i])) return "audio";
    if (!strcasecmp(dot + 1, "pdf")) return "pdf";
    if (!strcasecmp(dot + 1, "excalidraw")) return "drawing";
    return "file";
}
char *att_dir(App *a, const char *id) {
    char *d = malloc(strlen(a->path) + strlen(id) + 16);
    sprintf(d, "%s/attachments", a->path); mkdir(d, 0700);
    strcat(d, "/"); strcat(d, id); mkdir(d, 0700);
    return d;
}
char *att_file(App *a, sqlite3 *db, const char *id) {
    char *f = sstr(db, "SELECT file FROM attachments WHERE id=?", "s", id);
    if (!f) return NULL;
    char *path = malloc(strlen(a->path) + strlen(id) + strlen(f) + 16);
    sprintf(path, "%s/attachments/%s/%s", a->path, id, f);
    free(f);
    return path;
}
void att_remove(App *a, sqlite3 *db, const char *id) {
    char *f = att_file(a, db, id);
    if (f) { unlink(f); *strrchr(f, '/') = 0; rmdir(f); free(f); }
    sx(db, "DELETE FROM attachments WHERE id=?", "s", id);
}
static int write_file(const char *path, const void *d, size_t n) {
    FILE *f = fopen(path, "wb");
    if (!f) return 0;
    int ok = fwrite(d, 1, n, f) == n;
    return fclose(f) == 0 && ok;
}
/* stores bytes as attachment `id` (new when NULL); returns the id or NULL */
char *att_store(App *a, sqlite3 *db, const char *id, const char *name, const void *d, size_t n) {
    char *nid = id ? strdup(id) : core_new_id(), *safe = strdup(*name ? name : "file");
    for (char *c = safe; *c; c++) if (*c == '/' || *c == '\\') *c = '_';
    if (!strcmp(safe, ".") || !strcmp(safe, "..")) { free(safe); safe = strdup("file"); }
    char *dir = att_dir(a, nid), *path = malloc(strlen(dir) + strlen(safe) + 2);
    sprintf(path, "%s/%s", dir, safe);
    if (!write_file(path, d, n)) { free(nid); nid = NULL; }
    else sx(db, "INSERT OR REPLACE INTO attachments(id,name,kind,size,added_at,file) VALUES(?,?,?,?,?,?)",
            "sssiis", nid, name, att_kind(name), (int64_t)n, core_now_ms(), safe);
    free(safe); free(dir); free(path);
    return nid;
}
char *read_all(const char *path, size_t *n) {
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    fseek(f, 0, SEEK_END); long len = ftell(f); fseek(f, 0, SEEK_SET);
    char *d = malloc(len > 0 ? (size_t)len + 1 : 1);
    *n = len > 0 ? fread(d, 1, (size_t)len, f) : 0;
    d[*n] = 0;
    fclose(f);
    return d;
}

EXPORT RustBuffer M(import_attachment)(void *p, RustBuffer name, RustBuffer bytes, RustCallStatus *st) {
    char *nm = arg_str(name), *id = NULL; Rd rd = rd_of(bytes); RustBuffer r = {0};
    ENTER;
    int32_t n = r_i32(&rd);
    if (n < 0 || (size_t)n > rd.n - rd.pos) n = 0;
    id = att_store(a, db, NULL, nm, rd.d + rd.pos, (size_t)n);
    if (!id) set_err(st, E_IO, strerror(errno)); else r = rb_string(id);
out: LEAVE; free(nm); free(id); arg_free(bytes); return r;
}

/* from a file (the speech recorder's audio); `id` NULL makes a new id */
static RustBuffer import_path(void *p, char *id, char *nm, char *src, RustCallStatus *st) {
    char *data = NULL, *got = NULL; size_t n = 0; RustBuffer r = {0};
    ENTER;
    if (!(data = read_all(src, &n))) { set_err(st, E_IO, src); goto out; }
    if (!(got = att_store(a, db, id, nm, data, n))) set_err(st, E_IO, strerror(errno)); else r = rb_string(got);
out: LEAVE; free(id); free(nm); free(src); free(data); free(got); return r;
}
EXPORT RustBuffer M(import_attachment_from_path)(void *p, RustBuffer name, RustBuffer srcPath, RustCallStatus *st) {
    return import_path(p, NULL, arg_str(name), arg_str(srcPath), st);
}
EXPORT RustBuffer M(import_attachment_from_path_as)(void *p, RustBuffer id, RustBuffer name, RustBuffer srcPath, RustCallStatus *st) {
    return import_path(p, arg_str(id), arg_str(name), arg_str(srcPath), st);
}

EXPORT void M(replace_attachment)(void *p, RustBuffer attachmentId, RustBuffer bytes, RustCallStatus *st) {
    char *id = arg_str(attachmentId), *path = NULL; Rd rd = rd_of(bytes);
    ENTER;
    int32_t n = r_i32(&rd);
    if (n < 0 || (size_t)n > rd.n - rd.pos) n = 0;
    if (!(path = att_file(a, db, id))) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    if (!write_file(path, rd.d + rd.pos, (size_t)n)) set_err(st, E_IO, strerror(errno));
    else sx(db, "UPDATE attachments SET size=? WHERE id=?", "is", (int64_t)n, id);
out: LEAVE; free(id); free(path); arg_free(bytes);
}

EXPORT RustBuffer M(attachment_path)(void *p, RustBuffer attachmentId, RustCallStatus *st) {
    char *id = arg_str(attachmentId), *path = NULL; RustBuffer r = {0};
    ENTER;
    if (!(path = att_file(a, db, id))) set_err(st, E_NOT_FOUND, NULL); else r = rb_string(path);
out: LEAVE; free(id); free(path); return r;
}

EXPORT RustBuffer M(read_attachment)(void *p, RustBuffer attachmentId, RustCallStatus *st) {
    char *id = arg_str(attachmentId), *path = NULL, *d = NULL; size_t n = 0; RustBuffer r = {0};
    ENTER;
    if (!(path = att_file(a, db, id)) || !(d = read_all(path, &n))) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    Buf b = {0};
    b_bytes(&b, d, n);
    r = b_done(&b);
out: LEAVE; free(id); free(path); free(d); return r;
}

EXPORT int8_t M(attachment_pending)(void *p, RustBuffer attachmentId, RustCallStatus *st) {
    char *id = arg_str(attachmentId);
    ENTER0;
out: LEAVE; free(id); return 0; /* every attachment is local */
}

EXPORT RustBuffer M(attachment_text_progress)(void *p, RustCallStatus *st) {
    uint32_t n = 0;
    ENTER0;
    n = (uint32_t)sint(db, "SELECT count(*) FROM attachments", "");
out: LEAVE;
    Buf b = {0};
    b_u32(&b, n); b_u32(&b, n); b_bool(&b, 0); b_bool(&b, 0);
    return b_done(&b);
}

EXPORT RustBuffer M(attachment_index)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    sqlite3_stmt *s = sq(db, "SELECT id, name, kind, size, added_at FROM attachments ORDER BY added_at DESC", "");
    Buf b = {0}; size_t at = b.n; int32_t n = 0;
    b_i32(&b, 0);
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        const char *id = (const char *)sqlite3_column_text(s, 0);
        for (int i = 0; i < 3; i++) b_str(&b, (const char *)sqlite3_column_text(s, i));
        b_i64(&b, sqlite3_column_int64(s, 3));
        sqlite3_stmt *o = sq(db, HOLDERS, "s", id);
        Buf ob = {0}; uint32_t refs = 0;
        while (o && sqlite3_step(o) == SQLITE_ROW) { for (int i = 0; i < 3; i++) b_str(&ob, (const char *)sqlite3_column_text(o, i)); refs++; }
        sqlite3_finalize(o);
        b_u32(&b, refs); b_i64(&b, sqlite3_column_int64(s, 4)); b_bool(&b, 0);
        b_i32(&b, (int32_t)refs); b_raw(&b, ob.d, ob.n); free(ob.d);
        n++;
    }
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    r = b_done(&b);
out: LEAVE; return r;
}

static int holds_all(const char *hay, char **tok, int n) {
    for (int i = 0; i < n; i++) if (!hay || !strcasestr(hay, tok[i])) return 0;
    return 1;
}
static int text_file(const char *name) {
    const char *dot = strrchr(name, '.');
    return dot && (!strcasecmp(dot, ".txt") || !strcasecmp(dot, ".md"));
}

/* every quoted token of the FTS query in the name, or (unless the query is title:(...)) in the text;
 * a scope keeps the attachments that a holder in its folders, updated within its interval, references */
EXPORT RustBuffer M(search_attachments)(void *p, RustBuffer ftsQuery, uint32_t limit, RustBuffer scope, RustCallStatus *st) {
    char *q = arg_str(ftsQuery), *tok[32], **folders = NULL; int nt = 0, nf = -1, has_from = 0, has_to = 0;
    int64_t from = 0, to = 0; RustBuffer r = {0};
    for (char *c = q, *e; nt < 32 && (c = strchr(c, '"')) && (e = strchr(++c, '"')); c = e + 1) { *e = 0; if (*c) tok[nt++] = c; }
    int names_only = !strncmp(q, "title:", 6);
    Rd rd = rd_of(scope);
    if (r_u8(&rd)) {
        if (r_u8(&rd)) { nf = r_i32(&rd); folders = calloc((size_t)(nf > 0 ? nf : 1), sizeof *folders); for (int i = 0; i < nf; i++) folders[i] = r_str(&rd); }
        if ((has_from = r_u8(&rd))) from = r_i64(&rd);
        if ((has_to = r_u8(&rd))) to = r_i64(&rd);
    }
    arg_free(scope);
    int scoped = nf >= 0 || has_from || has_to;
    ENTER;
    sqlite3_stmt *s = sq(db, "SELECT id, name, kind, size FROM attachments ORDER BY added_at DESC", "");
    Buf b = {0}; size_t at = b.n; int32_t n = 0;
    b_i32(&b, 0);
    while (nt && s && (uint32_t)n < limit && sqlite3_step(s) == SQLITE_ROW) {
        const char *id = (const char *)sqlite3_column_text(s, 0), *name = (const char *)sqlite3_column_text(s, 1);
        char *text = NULL, *file = NULL; size_t len = 0, start = 0, end = 0;
        if (!holds_all(name, tok, nt)) {
            if (names_only || !text_file(name) || !(file = att_file(a, db, id)) || !(text = read_all(file, &len)) || !holds_all(text, tok, nt)) {
                free(file); free(text); continue;
            }
            /* the snippet: the text around the first token, cut on UTF-8 boundaries */
            start = (size_t)(strcasestr(text, tok[0]) - text);
            start = start > 40 ? start - 40 : 0;
            end = start + 160 < len ? start + 160 : len;
            while (start > 0 && (text[start] & 0xC0) == 0x80) start--;
            while (end < len && (text[end] & 0xC0) == 0x80) end--;
            text[end] = 0;
        }
        sqlite3_stmt *o = sq(db, HOLDERS, "s", id);
        Buf ob = {0}; int32_t refs = 0, in_scope = 0;
        while (o && sqlite3_step(o) == SQLITE_ROW) {
            const char *folder = (const char *)sqlite3_column_text(o, 3);
            int64_t updated = sqlite3_column_int64(o, 4);
            int in_folders = nf < 0;
            for (int i = 0; !in_folders && folder && i < nf; i++) in_folders = !strcmp(folder, folders[i]);
            in_scope |= in_folders && (!has_from || updated >= from) && (!has_to || updated <= to);
            for (int i = 0; i < 3; i++) b_str(&ob, (const char *)sqlite3_column_text(o, i));
            b_optstr(&ob, folder); b_opti64(&ob, 1, updated);
            refs++;
        }
        sqlite3_finalize(o);
        if (!scoped || in_scope) {
            for (int i = 0; i < 3; i++) b_str(&b, (const char *)sqlite3_column_text(s, i));
            b_i64(&b, sqlite3_column_int64(s, 3));
            b_str(&b, text ? text + start : "");
            b_i32(&b, refs); b_raw(&b, ob.d, ob.n);
            n++;
        }
        free(ob.d); free(file); free(text);
    }
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    r = b_done(&b);
out: LEAVE; free(q); if (folders) strs_free(folders, nf); return r;
}

/* attachments `doc` uses and no other document (live or in the trash) nor folder file does */
#define EXCLUSIVE "SELECT a.id, a.name, a.kind, a.size FROM attachments a, docs me WHERE me.id=?1 AND " USES("me", "a.id") \
    " AND NOT EXISTS(SELECT 1 FROM docs o WHERE o.id<>?1 AND " USES("o", "a.id") ")" \
    " AND NOT EXISTS(SELECT 1 FROM folder_files f WHERE f.id=a.id)"

EXPORT RustBuffer M(doc_exclusive_attachments)(void *p, RustBuffer docId, RustCallStatus *st) {
    char *id = arg_str(docId); RustBuffer r = {0};
    ENTER;
    sqlite3_stmt *s = sq(db, EXCLUSIVE, "s", id);
    Buf b = {0}; size_t at = b.n; int32_t n = 0;
    b_i32(&b, 0);
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        for (int i = 0; i < 3; i++) b_str(&b, (const char *)sqlite3_column_text(s, i));
        b_i64(&b, sqlite3_column_int64(s, 3));
        n++;
    }
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    r = b_done(&b);
out: LEAVE; free(id); return r;
}

/* removes the attachments whose ids the statement yields; returns how many */
static int att_remove_rows(App *a, sqlite3 *db, sqlite3_stmt *s) {
    int n = 0, cap = 0; char **ids = NULL;
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        if (n == cap) { cap = cap ? cap * 2 : 8; ids = realloc(ids, (size_t)cap * sizeof *ids); }
        ids[n++] = col_dup(s, 0);
    }
    sqlite3_finalize(s);
    for (int i = 0; i < n; i++) att_remove(a, db, ids[i]);
    strs_free(ids, n);
    return n;
}
int att_exclusive_delete(App *a, sqlite3 *db, const char *doc) { return att_remove_rows(a, db, sq(db, EXCLUSIVE, "s", doc)); }

#define UNUSED "SELECT a.id FROM attachments a WHERE NOT EXISTS(SELECT 1 FROM docs d WHERE " USES("d", "a.id") ")" \
    " AND NOT EXISTS(SELECT 1 FROM folder_files f WHERE f.id=a.id)"

EXPORT int8_t M(delete_unused_attachment)(void *p, RustBuffer attachmentId, RustCallStatus *st) {
    char *id = arg_str(attachmentId); int8_t r = 0;
    ENTER;
    if (sint(db, "SELECT count(*) FROM (" UNUSED ") WHERE id=?", "s", id)) { att_remove(a, db, id); r = 1; }
out: LEAVE; free(id); return r;
}

EXPORT uint32_t M(delete_unused_attachments)(void *p, RustCallStatus *st) {
    uint32_t r = 0;
    ENTER;
    r = (uint32_t)att_remove_rows(a, db, sq(db, UNUSED, ""));
out: LEAVE; return r;
}
