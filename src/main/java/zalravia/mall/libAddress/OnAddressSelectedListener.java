package zalravia.mall.libAddress;

import zalravia.mall.libAddress.model.City;
import zalravia.mall.libAddress.model.County;
import zalravia.mall.libAddress.model.Province;
import zalravia.mall.libAddress.model.Street;

/**
 * Called once when a region has been picked in BottomDialog. province is never null; city and
 * county are null when the region has no such level; street is always null, since the app has no
 * street data.
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
