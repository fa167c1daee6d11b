/*
 * Fixed set of orderings that an admin user list can be sorted by.
 */
package com.example.hisabledger.ui.admin

enum class AdminUserSortOption {
    LAST_SEEN,
    MOST_ENGAGED,
    MOST_CONTACTS,
    MOST_SALES,
    MOST_PROJECTS
}
