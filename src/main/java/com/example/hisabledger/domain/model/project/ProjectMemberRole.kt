/*
 * Lists the roles a project member can hold, stored by their names.
 */
package com.example.hisabledger.domain.model.project

enum class ProjectMemberRole {
    SUPPLIER,
    DAILY_WORKER,
    CONTRACTOR,
    PARTNER
}
