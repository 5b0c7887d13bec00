// The policy pages' names: the app calls setCompany and textModify once a page has loaded.
function fill(cls, name) {
    var nodes = document.getElementsByClassName(cls);
    for (var i = 0; i < nodes.length; i++) nodes[i].textContent = name;
}
function setCompany(name) { fill('company', name); }
function textModify(name) { fill('app', name); }
