/* Replaces the missing native core memost_ffi: a replacement written for this project.
 * Trash: deleted documents, folders and folder files keep their rows with trashed_at set; trash_root
 * names the entry the user deleted, so a restore brings back exactly what that delete took. */
#include "content.h"

#define SUBTREE "WITH RECURSIVE t(id) AS (SELECT ?1 UNION SELECT f.id FROM folders f JOIN t ON f.parent_id=t.id) "

void trash_folder(sqlite3 *db, const char *id, int64_t now) {
    sx(db, SUBTREE "UPDATE folder_files SET trashed_at=?2, trash_root=?1 WHERE trashed_at IS NULL AND folder_id IN t", "si", id, now);
    sx(db, SUBTREE ", d(id) AS (SELECT id FROM docs WHERE folder_id IN t UNION"
           " SELECT x.id FROM docs x JOIN d ON x.parent_id=d.id OR x.inline_host=d.id OR x.db_id=d.id)"
           " UPDATE docs SET trashed_at=?2, trash_root=?1 WHERE trashed_at IS NULL AND id IN d", "si", id, now);
    sx(db, SUBTREE "UPDATE folders SET trashed_at=?2, trash_root=?1 WHERE trashed_at IS NULL AND id IN t", "si", id, now);
}

EXPORT RustBuffer M(list_trash)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    sqlite3_stmt *s = sq(db,
        "SELECT 'note', id, title, COALESCE(json_extract(props,'$.icon'),''), trashed_at, trashed_by FROM docs WHERE trash_root=id"
        " UNION ALL SELECT 'folder', id, name, icon, trashed_at, trashed_by FROM folders WHERE trash_root=id"
        " UNION ALL SELECT 'file', id, name, '', trashed_at, trashed_by FROM folder_files WHERE trash_root=id ORDER BY 5 DESC", "");
    Buf b = {0}; size_t at = b.n; int32_t n = 0;
    b_i32(&b, 0);
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        for (int i = 0; i < 4; i++) b_str(&b, (const char *)sqlite3_column_text(s, i));
        b_i64(&b, sqlite3_column_int64(s, 4)); b_str(&b, (const char *)sqlite3_column_text(s, 5));
        n++;
    }
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    r = b_done(&b);
out: LEAVE; return r;
}

/* brings back what one delete took; links to containers that are gone are dropped */
static void restore_root(sqlite3 *db, const char *id) {
    sx(db, "UPDATE docs SET trashed_at=NULL, trash_root=NULL WHERE trash_root=?", "s", id);
    sx(db, "UPDATE folders SET trashed_at=NULL, trash_root=NULL WHERE trash_root=?", "s", id);
    sx(db, "UPDATE folder_files SET trashed_at=NULL, trash_root=NULL WHERE trash_root=?", "s", id);
    sx(db, "UPDATE folders SET parent_id=NULL, kind=CASE kind WHEN '' THEN 'section' ELSE kind END WHERE parent_id IS NOT NULL"
           " AND trashed_at IS NULL AND parent_id NOT IN (SELECT id FROM folders WHERE trashed_at IS NULL)", "");
    sx(db, "UPDATE docs SET folder_id=NULL WHERE folder_id IS NOT NULL AND trashed_at IS NULL"
           " AND folder_id NOT IN (SELECT id FROM folders WHERE trashed_at IS NULL)", "");
    sx(db, "UPDATE docs SET parent_id=NULL WHERE parent_id IS NOT NULL AND trashed_at IS NULL"
           " AND parent_id NOT IN (SELECT id FROM docs WHERE trashed_at IS NULL)", "");
    sx(db, "UPDATE folder_files SET folder_id=NULL WHERE folder_id IS NOT NULL AND trashed_at IS NULL"
           " AND folder_id NOT IN (SELECT id FROM folders WHERE trashed_at IS NULL)", "");
}
static void restore_call(void *p, RustBuffer rid, RustCallStatus *st, const char *table) {
    char *id = arg_str(rid), sql[96];
    ENTER;
    snprintf(sql, sizeof sql, "SELECT count(*) FROM %s WHERE trash_root=?", table);
    if (!sint(db, sql, "s", id)) { set_err(st, E_NOT_FOUND, NULL); goto out; }
    restore_root(db, id);
out: LEAVE; free(id);
}
EXPORT void M(restore_document)(void *p, RustBuffer docId, RustCallStatus *st) { restore_call(p, docId, st, "docs"); }
EXPORT void M(restore_folder)(void *p, RustBuffer folderId, RustCallStatus *st) { restore_call(p, folderId, st, "folders"); }
EXPORT void M(restore_folder_file)(void *p, RustBuffer fileId, RustCallStatus *st) { restore_call(p, fileId, st, "folder_files"); }

/* progress of the running empty, read without the vault lock while emptying holds it */
static pthread_mutex_t trash_mu = PTHREAD_MUTEX_INITIALIZER;
static uint32_t trash_done, trash_total;
static void progress(uint32_t done, uint32_t total) {
    pthread_mutex_lock(&trash_mu); trash_done = done; trash_total = total; pthread_mutex_unlock(&trash_mu);
}

EXPORT uint32_t M(empty_trash_and_count_waiting)(void *p, RustCallStatus *st) {
    ENTER;
    uint32_t total = (uint32_t)sint(db, "SELECT (SELECT count(*) FROM docs WHERE trashed_at IS NOT NULL)"
        " + (SELECT count(*) FROM folders WHERE trashed_at IS NOT NULL) + (SELECT count(*) FROM folder_files WHERE trashed_at IS NOT NULL)", "");
    uint32_t done = 0;
    progress(0, total);
    sqlite3_stmt *s = sq(db, "SELECT id FROM folder_files WHERE trashed_at IS NOT NULL", "");
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        char *id = col_dup(s, 0);
        att_remove(a, db, id);
        sx(db, "DELETE FROM folder_files WHERE id=?", "s", id);
        free(id);
        progress(++done, total);
    }
    sqlite3_finalize(s);
    s = sq(db, "SELECT id FROM docs WHERE trashed_at IS NOT NULL", "");
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        char *id = col_dup(s, 0);
        sx(db, "DELETE FROM docs WHERE id=?", "s", id);
        sx(db, "DELETE FROM doc_bases WHERE doc_id=?", "s", id);
        free(id);
        progress(++done, total);
    }
    sqlite3_finalize(s);
    sx(db, "DELETE FROM folders WHERE trashed_at IS NOT NULL", "");
    progress(0, 0);
out: LEAVE; return 0; /* nothing waits on other devices here */
}

EXPORT void M(empty_trash)(void *p, RustCallStatus *st) { M(empty_trash_and_count_waiting)(p, st); }

EXPORT RustBuffer M(empty_trash_progress)(void *p, RustCallStatus *st) {
    (void)st;
    Buf b = {0};
    pthread_mutex_lock(&trash_mu); b_u32(&b, trash_done); b_u32(&b, trash_total); pthread_mutex_unlock(&trash_mu);
    app_release(app_of(p));
    return b_done(&b);
}
