/*
 * Builds ProductCatalogViewModel instances by holding one Provider for each constructor argument.
 * create() and the constructor only store the providers. get() resolves them and hands the values
 * to newInstance(), which is the only place the ViewModel constructor is called. A change to that
 * constructor must therefore be mirrored in the fields, get(), create() and newInstance()
 * together.
 */
package com.example.hisabledger.ui.products;

import com.example.hisabledger.domain.repository.ProductRepository;
import com.example.hisabledger.domain.usecase.ManageProductUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProductCatalogViewModel_Factory implements Factory<ProductCatalogViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<ManageProductUseCase> manageProductUseCaseProvider;

  public ProductCatalogViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<ManageProductUseCase> manageProductUseCaseProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.manageProductUseCaseProvider = manageProductUseCaseProvider;
  }

  @Override
  public ProductCatalogViewModel get() {
    // Both providers are asked again on every call, and each call returns a new ViewModel.
    // Arguments are evaluated left to right, so if the repository provider throws, the use-case
    // provider is never asked.
    return newInstance(productRepositoryProvider.get(), manageProductUseCaseProvider.get());
  }

  public static ProductCatalogViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ManageProductUseCase> manageProductUseCaseProvider) {
    return new ProductCatalogViewModel_Factory(productRepositoryProvider, manageProductUseCaseProvider);
  }

  public static ProductCatalogViewModel newInstance(ProductRepository productRepository,
      ManageProductUseCase manageProductUseCase) {
    return new ProductCatalogViewModel(productRepository, manageProductUseCase);
  }
}
