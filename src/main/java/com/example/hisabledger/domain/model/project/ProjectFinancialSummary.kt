package com.example.hisabledger.domain.model.project

// Financial summary result for a Project
data class ProjectFinancialSummary(
    val projectId: Long = 0,
    val totalBudget: Double = 0.0,

    // Materials
    val totalMaterialsPurchased: Double = 0.0,
    val totalMaterialsReturned: Double = 0.0,
    val netMaterialsCost: Double = 0.0,

    // Labor & Contractor
    val totalLaborWages: Double = 0.0,
    val totalContractorCosts: Double = 0.0,

    // Petty Cash
    val totalPettyCash: Double = 0.0,

    // Costs
    val totalExecutedCost: Double = 0.0,
    val totalCashPaid: Double = 0.0,
    val totalOutstandingLiabilities: Double = 0.0,

    // Capital injections
    val totalFundingReceived: Double = 0.0,
    val remainingFundBalance: Double = 0.0,

    // Budget burn rate percentage
    val budgetConsumptionPercentage: Double = 0.0
)
