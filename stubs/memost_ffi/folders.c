/* Replaces the missing native core memost_ffi: a replacement written for this project.
 * Folders, sections, sidebar blocks, favorites and folder files. A section is a root folder of kind
 * "section"; the daily-note folder has kind "daily"; sidebar blocks are sections plus the built-in
 * "block-*" ids, in the order kept in sidebar_blocks. */
#include "content.h"
#include <stdio.h>

static const char *BUILTIN_HEAD[] = { "block-favorites" };
static const char *BUILTIN_TAIL[] = { "block-unfiled", "block-calendar", "block-todo", "block-attachments", "block-graph", "block-trash" };

static int is_builtin(const char *id) {
    for (size_t i = 0; i < 1; i++) if (!strcmp(id, BUILTIN_HEAD[i])) return 1;
    for (size_t i = 0; i < 6; i++) if (!strcmp(id, BUILTIN_TAIL[i])) return 1;
    return 0;
}
static int is_live_section(sqlite3 *db, const char *id) {
    return sint(db, "SELECT count(*) FROM folders WHERE id=? AND kind='section' AND trashed_at IS NULL", "s", id) > 0;
}
static void block_add(sqlite3 *db, const char *id) {
    sx(db, "INSERT OR IGNORE INTO sidebar_blocks(id,ord) VALUES(?, (SELECT COALESCE(max(ord),0)+1 FROM sidebar_blocks))", "s", id);
}
/* a new section goes right after the last section (or after the head blocks) */
void section_block_add(sqlite3 *db, const char *id) {
    if (sint(db, "SELECT count(*) FROM sidebar_blocks WHERE id=?", "s", id)) return;
    int64_t after = sint(db, "SELECT COALESCE(max(ord),0) FROM sidebar_blocks WHERE id NOT LIKE 'block-%' OR id='block-favorites'", "");
    sx(db, "UPDATE sidebar_blocks SET ord=ord+1 WHERE ord>?", "i", after);
    sx(db, "INSERT INTO sidebar_blocks(id,ord) VALUES(?,?)", "si", id, after + 1);
}
/* the listed blocks first, in that order */
static void blocks_order(sqlite3 *db, char **v, int n) {
    sx(db, "UPDATE sidebar_blocks SET ord=ord+?", "i", (int64_t)n + 1);
    for (int i = 0; i < n; i++)
        if (is_builtin(v[i]) || is_live_section(db, v[i]))
            sx(db, "INSERT INTO sidebar_blocks(id,ord) VALUES(?1,?2) ON CONFLICT(id) DO UPDATE SET ord=?2", "si", v[i], (int64_t)i + 1);
}
/* drops dead sections, adds missing blocks; a table without built-in blocks is seeded from `prev` first */
static void blocks_sync(sqlite3 *db, char **prev, int n) {
    if (sint(db, "SELECT count(*) FROM sidebar_blocks WHERE id LIKE 'block-%'", "") == 0) blocks_order(db, prev, n);
    sx(db, "DELETE FROM sidebar_blocks WHERE id NOT LIKE 'block-%' AND id NOT IN"
           " (SELECT id FROM folders WHERE kind='section' AND trashed_at IS NULL)", "");
    block_add(db, BUILTIN_HEAD[0]);
    sqlite3_stmt *s = sq(db, "SELECT id FROM folders WHERE kind='section' AND trashed_at IS NULL ORDER BY sort_order, created_at", "");
    while (s && sqlite3_step(s) == SQLITE_ROW) section_block_add(db, (const char *)sqlite3_column_text(s, 0));
    sqlite3_finalize(s);
    for (size_t i = 0; i < 6; i++) block_add(db, BUILTIN_TAIL[i]);
}

EXPORT RustBuffer M(create_folder)(void *p, RustBuffer name, RustBuffer parentId, RustCallStatus *st) {
    char *nm = arg_str(name), *parent = arg_optstr(parentId), *id = NULL; RustBuffer r = {0};
    ENTER;
    /* a folder made at the root goes into the home (first) section */
    if (!parent) parent = sstr(db, "SELECT id FROM folders WHERE kind='section' AND trashed_at IS NULL ORDER BY sort_order, created_at LIMIT 1", "");
    id = folder_create(db, nm, parent, parent ? "" : "section");
    if (!parent) section_block_add(db, id);
    r = folder_one(db, id, st);
out: LEAVE; free(nm); free(parent); free(id); return r;
}

EXPORT RustBuffer M(create_section)(void *p, RustBuffer name, RustCallStatus *st) {
    char *nm = arg_str(name), *id = NULL; RustBuffer r = {0};
    ENTER;
    id = folder_create(db, nm, NULL, "section");
    section_block_add(db, id);
    r = folder_one(db, id, st);
out: LEAVE; free(nm); free(id); return r;
}

EXPORT void M(rename_folder)(void *p, RustBuffer folderId, RustBuffer name, RustCallStatus *st) {
    char *id = arg_str(folderId), *nm = arg_str(name);
    ENTER;
    if (sx(db, "UPDATE folders SET name=?, updated_at=? WHERE id=?", "sis", nm, core_now_ms(), id) <= 0) set_err(st, E_NOT_FOUND, NULL);
out: LEAVE; free(id); free(nm);
}

EXPORT void M(update_folder)(void *p, RustBuffer folderId, RustBuffer name, RustBuffer icon, RustBuffer description, RustCallStatus *st) {
    char *id = arg_str(folderId), *nm = arg_str(name), *ic = arg_str(icon), *de = arg_str(description);
    ENTER;
    if (sx(db, "UPDATE folders SET name=?, icon=?, description=?, updated_at=? WHERE id=?", "sssis", nm, ic, de, core_now_ms(), id) <= 0)
        set_err(st, E_NOT_FOUND, NULL);
out: LEAVE; free(id); free(nm); free(ic); free(de);
}

EXPORT void M(move_folder)(void *p, RustBuffer folderId, RustBuffer parentId, RustCallStatus *st) {
    char *id = arg_str(folderId), *parent = arg_optstr(parentId);
    ENTER;
    if (parent && sint(db, "WITH RECURSIVE up(id) AS (SELECT ? UNION SELECT f.parent_id FROM folders f JOIN up ON f.id=up.id"
                           " WHERE f.parent_id IS NOT NULL) SELECT count(*) FROM up WHERE id=?", "ss", parent, id)) {
        set_err(st, E_OTHER, "folder.move_into_self");
        goto out;
    }
    /* a root folder is a section; a section moved under another folder becomes a plain folder */
    sx(db, "UPDATE folders SET parent_id=?1, sort_order=?2, updated_at=?3,"
           " kind=CASE WHEN ?1 IS NULL AND kind='' THEN 'section' WHEN ?1 IS NOT NULL AND kind='section' THEN '' ELSE kind END"
           " WHERE id=?4", "siis", parent, next_order(db, parent), core_now_ms(), id);
    if (!parent) section_block_add(db, id); else blocks_sync(db, NULL, 0);
out: LEAVE; free(id); free(parent);
}

EXPORT void M(delete_folder)(void *p, RustBuffer folderId, RustCallStatus *st) {
    char *id = arg_str(folderId);
    ENTER;
    trash_folder(db, id, core_now_ms());
    blocks_sync(db, NULL, 0);
out: LEAVE; free(id);
}

EXPORT void M(delete_section)(void *p, RustBuffer sectionId, RustCallStatus *st) { M(delete_folder)(p, sectionId, st); }

static RustBuffer folder_list(sqlite3 *db, const char *sql) {
    Buf b = {0};
    w_rows(&b, sq(db, sql, ""), w_folder);
    return b_done(&b);
}

EXPORT RustBuffer M(list_folders)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    r = folder_list(db, "SELECT " FOLDER_COLS " FROM folders f WHERE f.trashed_at IS NULL ORDER BY f.sort_order, f.name");
out: LEAVE; return r;
}

EXPORT RustBuffer M(list_sections)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    r = folder_list(db, "SELECT " FOLDER_COLS " FROM folders f LEFT JOIN sidebar_blocks s ON s.id=f.id"
                        " WHERE f.kind='section' AND f.trashed_at IS NULL ORDER BY s.ord IS NULL, s.ord, f.sort_order, f.created_at");
out: LEAVE; return r;
}

EXPORT RustBuffer M(list_sidebar_blocks)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    blocks_sync(db, NULL, 0);
    r = folder_list(db, "SELECT s.id, f.parent_id, COALESCE(f.name,''), COALESCE(f.icon,''), COALESCE(f.description,''),"
                        " COALESCE(f.kind,'block'), COALESCE(f.sort_order, s.ord), COALESCE(f.created_at,0), COALESCE(f.updated_at,0)"
                        " FROM sidebar_blocks s LEFT JOIN folders f ON f.id=s.id ORDER BY s.ord");
out: LEAVE; return r;
}

EXPORT void M(reorder_sidebar_blocks)(void *p, RustBuffer ids, RustCallStatus *st) {
    int n; char **v = arg_strs(ids, &n);
    ENTER;
    blocks_order(db, v, n);
    blocks_sync(db, NULL, 0);
out: LEAVE; strs_free(v, n);
}

EXPORT void M(reorder_sidebar_children)(void *p, RustBuffer containerId, RustBuffer items, RustCallStatus *st) {
    char *container = arg_str(containerId); int n; char **v = arg_strs(items, &n);
    ENTER;
    for (int i = 0; i < n; i++) {
        int64_t order = 1000000001LL + i;
        if (!strncmp(v[i], "folder:", 7)) sx(db, "UPDATE folders SET sort_order=? WHERE id=?", "is", order, v[i] + 7);
        else if (!strncmp(v[i], "note:", 5)) sx(db, "UPDATE docs SET sort_order=? WHERE id=?", "is", order, v[i] + 5);
    }
out: LEAVE; free(container); strs_free(v, n);
}

EXPORT RustBuffer M(folder_access_levels)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    /* one owner, no grants: every folder is "full" */
    Buf b = {0};
    sqlite3_stmt *s = sq(db, "SELECT '' UNION ALL SELECT id FROM folders WHERE trashed_at IS NULL", "");
    size_t at = b.n; int32_t n = 0;
    b_i32(&b, 0);
    while (s && sqlite3_step(s) == SQLITE_ROW) { b_str(&b, (const char *)sqlite3_column_text(s, 0)); b_str(&b, "full"); n++; }
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    r = b_done(&b);
out: LEAVE; return r;
}

EXPORT RustBuffer M(ensure_home_section)(void *p, RustBuffer name, RustCallStatus *st) {
    char *nm = arg_str(name), *id = NULL; RustBuffer r = {0};
    ENTER;
    id = home_section(db, nm);
    /* plain folders left at the root belong to the home section */
    sx(db, "UPDATE folders SET parent_id=? WHERE parent_id IS NULL AND kind='' AND trashed_at IS NULL", "s", id);
    r = folder_one(db, id, st);
out: LEAVE; free(nm); free(id); return r;
}

EXPORT void M(ensure_sort_order)(void *p, RustCallStatus *st) {
    ENTER;
    /* rows without an order get the next one of their container, oldest first */
    sqlite3_stmt *s = sq(db, "SELECT id, folder_id, 'd' FROM docs WHERE sort_order=0 AND parent_id IS NULL AND db_id IS NULL"
                             " UNION ALL SELECT id, parent_id, 'f' FROM folders WHERE sort_order=0 ORDER BY 1", "");
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        const char *id = (const char *)sqlite3_column_text(s, 0), *c = (const char *)sqlite3_column_text(s, 1);
        int64_t o = next_order(db, c);
        if (*sqlite3_column_text(s, 2) == 'd') sx(db, "UPDATE docs SET sort_order=? WHERE id=?", "is", o, id);
        else sx(db, "UPDATE folders SET sort_order=? WHERE id=?", "is", o, id);
    }
    sqlite3_finalize(s);
out: LEAVE;
}

EXPORT void M(ensure_sidebar_blocks)(void *p, RustBuffer previousOrder, RustCallStatus *st) {
    int n; char **v = arg_strs(previousOrder, &n);
    ENTER;
    blocks_sync(db, v, n);
out: LEAVE; strs_free(v, n);
}

/* ---- favorites ---- */
EXPORT RustBuffer M(get_favorites)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    sqlite3_stmt *s = sq(db, "SELECT v.kind, v.id, COALESCE(NULLIF(CASE v.kind WHEN 'folder' THEN f.name ELSE d.title END,''), v.title)"
        " FROM favorites v LEFT JOIN folders f ON v.kind='folder' AND f.id=v.id LEFT JOIN docs d ON v.kind<>'folder' AND d.id=v.id"
        " WHERE (f.id IS NOT NULL AND f.trashed_at IS NULL) OR (d.id IS NOT NULL AND d.trashed_at IS NULL) ORDER BY v.ord", "");
    Buf b = {0}; size_t at = b.n; int32_t n = 0;
    b_i32(&b, 0);
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        for (int i = 0; i < 3; i++) b_str(&b, (const char *)sqlite3_column_text(s, i));
        n++;
    }
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    r = b_done(&b);
out: LEAVE; return r;
}

EXPORT void M(set_favorites)(void *p, RustBuffer favorites, RustCallStatus *st) {
    Rd rd = rd_of(favorites);
    ENTER;
    sx(db, "DELETE FROM favorites", "");
    int32_t n = r_i32(&rd);
    for (int i = 0; i < n; i++) {
        char *k = r_str(&rd), *id = r_str(&rd), *t = r_str(&rd);
        sx(db, "INSERT INTO favorites(ord,kind,id,title) VALUES(?,?,?,?)", "isss", (int64_t)i, k, id, t);
        free(k); free(id); free(t);
    }
out: LEAVE; arg_free(favorites);
}

/* ---- folder files (a folder file shares its id with its attachment) ---- */
EXPORT RustBuffer M(list_all_folder_files)(void *p, RustCallStatus *st) {
    RustBuffer r = {0};
    ENTER;
    sqlite3_stmt *s = sq(db, "SELECT id, folder_id, name, created_at, updated_at FROM folder_files WHERE trashed_at IS NULL ORDER BY name", "");
    Buf b = {0}; size_t at = b.n; int32_t n = 0;
    b_i32(&b, 0);
    while (s && sqlite3_step(s) == SQLITE_ROW) {
        b_str(&b, (const char *)sqlite3_column_text(s, 0));
        b_optstr(&b, (const char *)sqlite3_column_text(s, 1));
        b_str(&b, (const char *)sqlite3_column_text(s, 2));
        b_i64(&b, sqlite3_column_int64(s, 3)); b_i64(&b, sqlite3_column_int64(s, 4));
        n++;
    }
    sqlite3_finalize(s);
    b_count_at(&b, at, n);
    r = b_done(&b);
out: LEAVE; return r;
}

EXPORT void M(move_folder_file)(void *p, RustBuffer fileId, RustBuffer folderId, RustCallStatus *st) {
    char *id = arg_str(fileId), *folder = arg_optstr(folderId);
    ENTER;
    if (sx(db, "UPDATE folder_files SET folder_id=?, updated_at=? WHERE id=?", "sis", folder, core_now_ms(), id) <= 0) set_err(st, E_NOT_FOUND, NULL);
out: LEAVE; free(id); free(folder);
}

EXPORT void M(rename_folder_file)(void *p, RustBuffer fileId, RustBuffer name, RustCallStatus *st) {
    char *id = arg_str(fileId), *nm = arg_str(name);
    ENTER;
    if (sx(db, "UPDATE folder_files SET name=?, updated_at=? WHERE id=?", "sis", nm, core_now_ms(), id) <= 0) set_err(st, E_NOT_FOUND, NULL);
out: LEAVE; free(id); free(nm);
}

EXPORT void M(delete_folder_file)(void *p, RustBuffer fileId, RustCallStatus *st) {
    char *id = arg_str(fileId);
    ENTER;
    if (sx(db, "UPDATE folder_files SET trashed_at=?, trash_root=id WHERE id=? AND trashed_at IS NULL", "is", core_now_ms(), id) <= 0)
        set_err(st, E_NOT_FOUND, NULL);
out: LEAVE; free(id);
}
