/*
 * Delegates adding a product to ManageProductUseCase.add and returns the Long that call produces.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Product
import javax.inject.Inject

class AddProductUseCase @Inject constructor(
    private val manageProductUseCase: ManageProductUseCase
) {
    suspend operator fun invoke(product: Product): Long = manageProductUseCase.add(product)
}
