/*
 * Loads descriptions into the owning catalog: for each visited code, the child object stored under
 * that code in content becomes a LocalizedString in the owner's descriptions map.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

final class DescriptionCallback
  implements KeyVisitor
{
  final ProductCatalog owner;

  DescriptionCallback(ProductCatalog owner)
  {
    this.owner = owner;
  }

  @Override
  public final void visit(String code, JSONObject content)
  {
    LocalizedString description = new LocalizedString(content.optJSONObject(code));
    this.owner.descriptions.put(code, description);
  }
}
