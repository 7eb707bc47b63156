/* Replaces the missing native core memost_ffi: a replacement written for this project.
 * Vault content (documents, folders, trash, search, attachments, databases): shared helpers.
 * Storage: tables made by content_schema() in the vault database; attachment files under
 * <vault>/attachments/<id>/<name>. Bodies are ProseMirror-style JSON, walked with SQLite JSON1. */
#ifndef MEMOST_CONTENT_H
#define MEMOST_CONTENT_H
#include "core.h"
#include <stdlib.h>
#include <string.h>
#include <stdio.h>

#define M(name) uniffi_memost_ffi_fn_method_memostapp_##name
/* Every method receives a cloned self pointer and consumes it: ENTER locks and opens a savepoint,
 * LEAVE commits it, unlocks and releases. ENTER jumps to `out` (which must run LEAVE) when the vault
 * is locked; ENTER0 is for calls without an error type, which then just answer their default. */
#define ENTER App *a = app_of(p); pthread_mutex_lock(&a->mu); \
    sqlite3 *db = core_need_db(a, st); if (!db) goto out; sqlite3_exec(db, "SAVEPOINT content", NULL, NULL, NULL)
#define ENTER0 App *a = app_of(p); pthread_mutex_lock(&a->mu); (void)st; \
    sqlite3 *db = a->unlocked ? a->db : NULL; if (!db) goto out; sqlite3_exec(db, "SAVEPOINT content", NULL, NULL, NULL)
#define LEAVE if (db) sqlite3_exec(db, "RELEASE content", NULL, NULL, NULL); pthread_mutex_unlock(&a->mu); app_release(a)

/* fmt letters: s = const char* (NULL binds NULL), i = int64_t */
sqlite3_stmt *sq(sqlite3 *db, const char *sql, const char *fmt, ...);
int sx(sqlite3 *db, const char *sql, const char *fmt, ...);      /* changes, -1 on error */
char *sstr(sqlite3 *db, const char *sql, const char *fmt, ...);  /* first cell, malloc'd or NULL */
int64_t sint(sqlite3 *db, const char *sql, const char *fmt, ...);/* first cell or 0 */
char *col_dup(sqlite3_stmt *s, int i);                           /* NULL stays NULL */

/* record writers; the SELECT lists to use with them */
#define DOC_COLS "d.id,d.folder_id,d.title,COALESCE(json_extract(d.props,'$.icon'),''),d.sort_order,d.created_at,d.updated_at,d.created_by,d.updated_by"
#define FOLDER_COLS "f.id,f.parent_id,f.name,f.icon,f.description,f.kind,f.sort_order,f.created_at,f.updated_at"
void w_doc(Buf *b, sqlite3_stmt *s, int c);
void w_folder(Buf *b, sqlite3_stmt *s, int c);
/* a sequence of rows: writes the count in front of what `each` wrote for every row */
typedef void (*RowFn)(Buf *b, sqlite3_stmt *s, int c);
void b_count_at(Buf *b, size_t at, int32_t n);
void w_rows(Buf *b, sqlite3_stmt *s, RowFn each);
RustBuffer doc_list(sqlite3 *db, const char *where_sql, const char *fmt, const char *arg);
RustBuffer doc_one(sqlite3 *db, const char *id, RustCallStatus *st); /* DocMeta or NotFound */
RustBuffer folder_one(sqlite3 *db, const char *id, RustCallStatus *st);

/* argument readers (free the RustBuffer) */
char *arg_optstr(RustBuffer rb);
char **arg_strs(RustBuffer rb, int *n);  /* Sequence<String> */
void strs_free(char **v, int n);

/* content operations used across files */
char *doc_create(sqlite3 *db, const char *folder, const char *title, const char *body, const char *kind);
int doc_exists(sqlite3 *db, const char *id);
void doc_set_body(sqlite3 *db, const char *id, const char *body); /* new token, base kept for merges */
/* the props with "modified" (ISO-8601, UTC) set to the epoch ms of parameter ?N, for a saved title or body */
#define MODIFIED_AT(n) "json_set(props,'$.modified',strftime('%Y-%m-%dT%H:%M:%SZ',?" #n "/1000,'unixepoch'))"
int64_t next_order(sqlite3 *db, const char *container);
char *folder_create(sqlite3 *db, const char *name, const char *parent, const char *kind);
void section_block_add(sqlite3 *db, const char *id); /* into the sidebar order after the sections */
char *home_section(sqlite3 *db, const char *name);   /* first live section, made when none */
void trash_doc(sqlite3 *db, const char *id, const char *root, int64_t now);
void trash_folder(sqlite3 *db, const char *id, int64_t now);         /* with everything inside */
void att_remove(App *a, sqlite3 *db, const char *id);                /* row and file */
int att_exclusive_delete(App *a, sqlite3 *db, const char *doc);
char *att_dir(App *a, const char *id);               /* <vault>/attachments/<id> */
char *att_file(App *a, sqlite3 *db, const char *id); /* stored file path or NULL */
const char *att_kind(const char *name);
char *att_store(App *a, sqlite3 *db, const char *id, const char *name, const void *d, size_t n);
char *read_all(const char *path, size_t *n);                         /* whole file, NUL-terminated */
#define EMPTY_BODY "{\"type\":\"doc\",\"content\":[]}"
/* reference to an attachment inside bodies/properties */
#define ASSET "memost-asset://"
#endif
